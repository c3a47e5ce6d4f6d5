/*
 * Contract for the SAP recurring-order calls: create a recurring order from a NovaOrder and an id,
 * check whether a customer has a recurring-order service, and create one, with Boolean outcomes.
 */
package com.aa.nova.auth.integration.sap.recurringorder.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;

public interface RecurringOrderService {

    SapRecurringOrderOut createRecurringOrder(NovaOrder novaOrder, String ID);
    Boolean checkRecurringOrderService(NovaCustomerProfile customer);

    Boolean createRecurringOrderService(NovaCustomerProfile customer);


}
