/*
 * Starts the Spring Boot application, whose auto-configuration and component scan pick up the
 * beans in packages beneath this one.
 */
package com.aa.nova.auth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class NovaAuthApplication {

	public static void main(String[] args) {
		SpringApplication.run(NovaAuthApplication.class, args);
	}
}
