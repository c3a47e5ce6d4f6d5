/*
 * Middle layer of the reply envelope, holding the returned order under the key
 * SapRecurringOrderOut.
 */
package com.aa.nova.auth.integration.sap.recurringorder.model.creation.out;

import com.fasterxml.jackson.annotation.JsonProperty;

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
public class D {
    @JsonProperty("SapRecurringOrderOut")
    private SapRecurringOrderOut sapRecurringOrderOut;
}
