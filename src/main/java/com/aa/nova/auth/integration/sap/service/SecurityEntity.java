/*
 * Token and joined cookie header returned by CookieService, both to be sent back on the following
 * request.
 */
package com.aa.nova.auth.integration.sap.service;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
public class SecurityEntity {
    private String xsrfValue;
    private String cookieValue;
}
