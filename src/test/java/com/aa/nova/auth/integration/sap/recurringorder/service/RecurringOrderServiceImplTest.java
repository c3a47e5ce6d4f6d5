/*
 * Runs RecurringOrderService against a mock server bound to the SapRestTemplate bean, so every
 * outgoing call must match a queued expectation. Creation tests queue a token GET followed by a
 * POST that must carry the fetched token and cookies. The check test queues filtered GETs, and
 * every test ends with verify so that unused expectations fail it.
 */
package com.aa.nova.auth.integration.sap.recurringorder.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.client.ResponseActions;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
class RecurringOrderServiceImplTest {

	/**
	 * The mock matches the full URL, so this base must agree with the endpoint the service uses.
	 */
	private static final String RECURRING_URL = "http://localhost:8089/sap/recurringorder";

	@Autowired
	private RecurringOrderService recurringOrderService;

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	/**
	 * Rebound before each test; a fresh server drops expectations left over from earlier tests.
	 */
	private MockRestServiceServer sap;

	@BeforeEach
	void bindSap() {
		// bindTo swaps the template's request factory, so nothing reaches the network and requests
		// must arrive in the order queued.
		sap = MockRestServiceServer.bindTo(restTemplate).build();
	}

	/**
	 * Queues one token fetch and one POST; the POST must echo token T1 and the two cookies,
	 * stripped of attributes and joined with "; ". It returns the POST's actions so each caller
	 * adds matchers and chooses the response.
	 */
	private ResponseActions expectTokenThenPost() {
		sap.expect(requestTo("http://localhost:8089/sap/order")).andExpect(method(HttpMethod.GET))
				.andExpect(header("x-csrf-token", "Fetch")).andRespond(withSuccess().header("x-csrf-token", "T1")
						.header("Set-Cookie", "sap-usercontext=sap-client=100; path=/").header("Set-Cookie", "SAP_SESSIONID=S1; path=/; HttpOnly"));
		return sap.expect(requestTo(RECURRING_URL)).andExpect(method(HttpMethod.POST)).andExpect(header("x-csrf-token", "T1"))
				.andExpect(header("cookie", "sap-usercontext=sap-client=100; SAP_SESSIONID=S1"))
				.andExpect(jsonPath("$.BuyerID").value("B1"));
	}

	/**
	 * Sets only sapCustomerId; the id and mobile number stay null, so the service may use the
	 * profile only for its customer id.
	 */
	private static NovaCustomerProfile customer(String sapCustomerId) {
		return NovaCustomerProfile.builder().sapCustomerId(sapCustomerId).build();
	}

	@Test
	void createRecurringOrderPostsTheOrderWithTheFetchedTokenAndReturnsSapsAnswer() {
		// The request must carry SO-7 from the call, yet the reply holds SAP-9, so a match shows
		// the result is unwrapped from d.SapRecurringOrderOut rather than copied from the request.
		expectTokenThenPost().andExpect(jsonPath("$.SalesOrderID").value("SO-7"))
				.andExpect(jsonPath("$.ReCreationRate").value("MONTHLY"))
				.andRespond(withSuccess("{\"d\":{\"SapRecurringOrderOut\":{\"BuyerID\":\"B1\",\"SalesOrderID\":\"SAP-9\","
						+ "\"CreationDate\":\"2026-12-10T10:00:00\",\"ReCreationRate\":\"MONTHLY\"}}}", MediaType.APPLICATION_JSON));
		NovaOrder order = NovaOrder.builder().customerMobileNumber("0700").novaCustomerProfile(customer("B1"))
				.recurringFrequency("MONTHLY").build();

		// Here SO-7 is the second argument, the value the POST matchers expect as SalesOrderID.
		SapRecurringOrderOut out = recurringOrderService.createRecurringOrder(order, "SO-7");

		// Fails unless both the token GET and the POST were made.
		sap.verify();
		assertEquals("SAP-9", out.getSalesOrderID());
		assertEquals("2026-12-10T10:00:00", out.getCreationDate());
	}

	@Test
	void checkRecurringOrderServiceIsTrueOnlyWhenSapAnswersWithTheBuyer() {
		// The filter's spaces travel encoded as %20 and the id sits inside single quotes.
		sap.expect(requestTo(RECURRING_URL + "?$filter=BuyerID%20eq%20'B1'")).andExpect(method(HttpMethod.GET))
				.andRespond(withSuccess("{\"BuyerID\":\"B1\"}", MediaType.APPLICATION_JSON));
		// A quote inside the id must be doubled, so O'Brien is expected as 'O''Brien'; the 404
		// reply must produce false, not an exception.
		sap.expect(requestTo(RECURRING_URL + "?$filter=BuyerID%20eq%20'O''Brien'"))
				.andRespond(withStatus(HttpStatus.NOT_FOUND));

		// Calls run in queue order: B1 first, then O'Brien.
		assertTrue(recurringOrderService.checkRecurringOrderService(customer("B1")));
		assertFalse(recurringOrderService.checkRecurringOrderService(customer("O'Brien")));
		sap.verify();
	}

	@Test
	void createRecurringOrderServiceIsTrueOnlyOnCreated() {
		// Four token-and-POST pairs are queued, one per call below, answered in turn by 201, 200,
		// 409 and 500.
		expectTokenThenPost().andRespond(withStatus(HttpStatus.CREATED).contentType(MediaType.APPLICATION_JSON)
				.body("{\"BuyerID\":\"B1\"}"));
		expectTokenThenPost().andRespond(withSuccess("{\"BuyerID\":\"B1\"}", MediaType.APPLICATION_JSON));
		expectTokenThenPost().andRespond(withStatus(HttpStatus.CONFLICT));
		expectTokenThenPost().andRespond(withServerError());

		// Only the 201 reply yields true; a plain 200, a conflict and a server error all yield
		// false without throwing.
		assertTrue(recurringOrderService.createRecurringOrderService(customer("B1")));
		assertFalse(recurringOrderService.createRecurringOrderService(customer("B1")));
		assertFalse(recurringOrderService.createRecurringOrderService(customer("B1")));
		assertFalse(recurringOrderService.createRecurringOrderService(customer("B1")));
		// Confirms that every one of the four calls fetched a token and then posted.
		sap.verify();
	}
}
