/*
 * Names six states an import job can be in.
 */
package com.drabevio.serviceproxy;

public enum ImportJobStatus {
	PENDING     
	,PROCESSING  
	,PROCESSED   
	,ERROR       
	,SENT        
	,DOWNLOADED
}
