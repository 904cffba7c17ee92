/*
 * Lets a response object register its own Digester parsing rules beneath a given XML path.
 */
package com.drabevio.serviceproxy;

import org.apache.commons.digester.Digester;

public interface Digestable {
	public void configureDigester  (String xmlBase, Digester d);
}
