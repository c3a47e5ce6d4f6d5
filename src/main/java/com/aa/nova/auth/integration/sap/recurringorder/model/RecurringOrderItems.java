/*
 * Jackson-mapped wrapper that holds a list of RecurringOrderItem under the JSON key results, with
 * Lombok accessors, constructors and a builder.
 */
package com.aa.nova.auth.integration.sap.recurringorder.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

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
public class RecurringOrderItems {

    @JsonProperty("results")
    private List<RecurringOrderItem> results;
}
