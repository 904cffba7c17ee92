/*
 * Groups a service's name and description with its parameters, which keep the order in which add
 * was called; an instance starts empty and is filled through the setters and add.
 */
package com.drabevio.serviceproxy;

import java.util.List;
import java.util.Vector;

/**
 * A service available for the user, with its description and parameters.
 */
public class Service {
	private String name;
	private String description;
	/**
	 * A Vector, so add and get are synchronized; 5 is only the starting capacity, and the list
	 * grows as parameters are added.
	 */
	private List<ServiceParameter> parameters = new Vector<ServiceParameter>(5);

	/**
	 * Gets the name of the service.
	 * @return The name of the service.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the service.
	 * @param name the name of the service.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the description of the service.
	 * @return The description of the service.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of the service.
	 * @param description the description of the service.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the parameters of the service.
	 * @return The parameters of the service.
	 */
	public List<ServiceParameter> getParameters() {
		// Returns the live list, not a copy, so a caller's changes to it show up in this service.
		return parameters;
	}

	/**
	 * Adds a parameter to the service.
	 * @param parameter the parameter to be added
	 */
	public void add(ServiceParameter parameter) {
		parameters.add(parameter);
	}
}
