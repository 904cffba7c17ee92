/*
 * Names one parameter a service takes and describes it; it is a plain holder filled through its
 * setters, and both fields stay null until set.
 */
package com.drabevio.serviceproxy;

/**
 * A parameter of a service, with its description.
 */
public class ServiceParameter {
	private String name;
	private String description;

	/**
	 * Gets the name of the parameter.
	 * @return The name of the parameter.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the parameter.
	 * @param name the name of the parameter.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the description of the parameter.
	 * @return The description of the parameter.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of the parameter.
	 * @param description the description of the parameter.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
