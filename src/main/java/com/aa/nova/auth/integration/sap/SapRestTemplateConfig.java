/*
 * Registers the RestTemplate for remote calls under the name SapRestTemplate, which CookieService
 * and the tests select by qualifier.
 */
package com.aa.nova.auth.integration.sap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class SapRestTemplateConfig {

	@Bean("SapRestTemplate")
	public RestTemplate sapRestTemplate() {
		return new RestTemplate();
	}
}
