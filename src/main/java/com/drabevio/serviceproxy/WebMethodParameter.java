/*
 * Pairs a parameter name with the value to send under it; both are set once in the constructor,
 * since the class has no setters, and neither is checked for null.
 */
package com.drabevio.serviceproxy;

/**
 * A named value passed to a service; it travels as the header ServiceParam-name.
 */
public class WebMethodParameter {
	private String name;
	private Object value;

	/**
	 * Creates a new instance of the class.
	 * @param name the name of the parameter
	 * @param value the value of the parameter, sent as its toString()
	 */
	public WebMethodParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Gets the name of the parameter.
	 * @return The name of the parameter.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the parameter.
	 * @return The value of the parameter.
	 */
	public Object getValue() {
		return value;
	}
}
