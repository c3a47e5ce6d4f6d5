package com.aa.nova.auth.integration.sap.recurringorder.model.creation.out;

import lombok.ToString;

/** SAP answers with the recurring order as it was sent: the same fields and JSON names. */
@ToString(callSuper = true)
public class SapRecurringOrderOut extends com.aa.nova.auth.integration.sap.recurringorder.model.Root {
}
