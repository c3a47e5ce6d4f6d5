/*
 * Fetches a CSRF token and session cookies with one GET, to be replayed on a later write call. The
 * request asks the server for a token; the response's token header and its Set-Cookie headers are
 * reduced to a SecurityEntity. The SapRestTemplate bean is shared, so a mock bound to it
 * intercepts this call.
 */
package com.aa.nova.auth.integration.sap.service;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class CookieService {

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	public SecurityEntity getSecurityEntity(String url) {
		HttpHeaders headers = new HttpHeaders();
		// The value Fetch asks the server to return a fresh token in the same response header.
		headers.add("x-csrf-token", "Fetch");
		// With the default RestTemplate error handling, a 4xx or 5xx reply throws here instead of
		// returning.
		ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
		log.info("x-csrf-token fetched from {}", url);
		// Keeps only name=value from each cookie: "SAP_SESSIONID=S1; path=/; HttpOnly" becomes
		// "SAP_SESSIONID=S1"; limit 2 leaves any later '=' intact.
		List<String> cookies = response.getHeaders().getOrEmpty(HttpHeaders.SET_COOKIE).stream()
				.map(cookie -> cookie.split(";", 2)[0]).toList();
		// Two cookies join to "sap-usercontext=sap-client=100; SAP_SESSIONID=S1"; none gives an
		// empty string, and a missing token header gives null.
		return new SecurityEntity(response.getHeaders().getFirst("x-csrf-token"), String.join("; ", cookies));
	}
}
