/*
 * Unpersisted carrier bundling an order's customer mobile number, the linked customer profile and
 * a recurring frequency.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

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
public class NovaOrder {
    private String customerMobileNumber;

    private NovaCustomerProfile novaCustomerProfile;

    /**
     * The tests set MONTHLY here and expect it to reach the request body as ReCreationRate.
     */
    private String recurringFrequency;
}
