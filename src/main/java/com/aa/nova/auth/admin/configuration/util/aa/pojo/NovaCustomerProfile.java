/*
 * JPA entity linking a customer's mobile number to the remote system's customer and object ids,
 * stored under a generated id.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
public class NovaCustomerProfile {
    @Id
    @GeneratedValue
    private Long id;

    /**
     * Lookup key used by NovaCustomerProfileRepository.findByMobileNo.
     */
    private String mobileNo;

    /**
     * The tests expect this value to go out as BuyerID in recurring-order requests and filters.
     */
    private String sapCustomerId;

    private String sapObjectId;
}
