/*
 * Spring Data JPA repository for customer profiles, with CRUD from JpaRepository plus one lookup.
 */
package com.aa.nova.auth.admin.configuration.util.aa.repository;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NovaCustomerProfileRepository extends JpaRepository<NovaCustomerProfile, Long> {

    /**
     * Derived query on mobileNo; null when no row matches, an exception when several do.
     */
    NovaCustomerProfile findByMobileNo(String mobileNo);
}
