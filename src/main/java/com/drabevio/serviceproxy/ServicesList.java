package com.drabevio.serviceproxy;

import java.util.List;
import java.util.Vector;

import org.apache.commons.digester.Digester;

/**
 * A WebMethod that retrieves the list o services available for the user that wrote the request to the server.
 */
public class ServicesList extends WebMethod {
	private List<Service> services = new Vector<Service>(10);

    /**
     * Gets the list of services available for the user.
     * @return The list of services available for the user.
     */
    public List<Service> getServices() {
		return services;
	}
	
	public void add(Service service) {
		services.add(service);
	}

    @Override
    protected void parse(Digester d) {
        // Each service element becomes a Service with attribute properties; its description
        // child's text goes to setDescription.
        d.addObjectCreate("webmethod-response/service",Service.class.getName());
        d.addSetProperties("webmethod-response/service");
        d.addCallMethod("webmethod-response/service/description", "setDescription", 0);
        d.addObjectCreate("webmethod-response/service/parameter",ServiceParameter.class.getName());
        d.addSetProperties("webmethod-response/service/parameter");
        // A parameter's own body text is its description; it is added to its Service before the
        // Service is added to this list.
        d.addCallMethod("webmethod-response/service/parameter", "setDescription", 0);
        d.addSetNext("webmethod-response/service/parameter","add",ServiceParameter.class.getName());
        d.addSetNext("webmethod-response/service","add",Service.class.getName());
    }

}
