/*
 * Calls an SAP recurring-order endpoint through the qualified RestTemplate: it posts recurring
 * orders built from a NovaOrder, queries by BuyerID whether a customer has a recurring-order
 * service, and posts a new one carrying only the BuyerID. Before each POST it fetches a CSRF token
 * and cookie from CookieService for the order URL and sends them as headers with JSON content and
 * accept types. Each request body is serialized with a fresh ObjectMapper. Serialization errors,
 * and HTTP 4xx or 5xx errors in the two service methods, end as null or false instead of
 * exceptions.
 */
package com.aa.nova.auth.integration.sap.recurringorder.service;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCustomerProfileRepository;
import com.aa.nova.auth.integration.sap.recurringorder.model.RecurringOrderItem;
import com.aa.nova.auth.integration.sap.recurringorder.model.Root;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;
import com.aa.nova.auth.integration.sap.service.CookieService;
import com.aa.nova.auth.integration.sap.service.SecurityEntity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;
import org.apache.http.Header;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class RecurringOrderServiceImpl implements RecurringOrderService{

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	@Autowired
	private CookieService cookieService;

	/**
	 * Serves as the base of the GET filter query and as the target of both POSTs.
	 */
	@Value("${nova.app.sap.recurringorder.url}")
	private String recurringorderurl;

	/**
	 * Used only to obtain the CSRF token and cookie; this class sends no request to it directly.
	 */
	@Value("${nova.app.sap.order.url}")
	private String orderurl;
	
	@Autowired
	private NovaCustomerProfileRepository novaCustomerProfileRepository;
	

	/**
	 * Returns the nested SapRecurringOrderOut, or null when the response body or its getD() part
	 * is null or the payload cannot be serialized; HTTP errors from the exchange are not caught
	 * here and reach the caller.
	 */
	@Override
	public SapRecurringOrderOut createRecurringOrder(NovaOrder novaOrder,String ID){
		log.info("Recurring Order Creation for Order Id is {}",ID);
		Root sapRecurringOrder = getSapRecurringOrder(novaOrder,ID);
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		SecurityEntity securityEntity = cookieService.getSecurityEntity(orderurl);
		headers.add("x-csrf-token", securityEntity.getXsrfValue());
		headers.add("cookie", securityEntity.getCookieValue());
		headers.setContentType(MediaType.APPLICATION_JSON);
		try {
			String body = new ObjectMapper().writeValueAsString(sapRecurringOrder);
			log.info("Recurring order url is {}",recurringorderurl);
			log.info("body is {}",body);
			log.info("Headers {}",headers);
			HttpEntity<String> entity = new HttpEntity<>(body, headers);
			ResponseEntity<com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.Root> orderDetails = restTemplate.exchange(recurringorderurl, HttpMethod.POST, entity, com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.Root.class, headers);
			// Either level of the response can be absent, so both are checked before the nested
			// value is read; falling through ends in null.
			if(orderDetails.getBody()!=null) {
				if(orderDetails.getBody().getD()!=null) {
					log.info("Return body is {}", orderDetails.getBody().getD().getSapRecurringOrderOut());
					return orderDetails.getBody().getD().getSapRecurringOrderOut();
				}
			}
		} catch (JsonProcessingException e) {
			log.info("Error generated {}", e.getMessage());
		}
		return null;
	}

	/**
	 * True exactly when the lookup yields an item with a non-empty BuyerID; every lookup failure
	 * maps to false, and a null customer throws at the log call.
	 */
	@Override
	public Boolean checkRecurringOrderService(NovaCustomerProfile customer) {
		log.info("Check Recurring Order service for object Id is {}",customer.getSapObjectId());
		RecurringOrderItem orderItem = getSapRecurringOrderService(customer);
		if (orderItem != null) {
			return true;
		}
		return false;
	}

	/**
	 * Sends an OData GET filtered by BuyerID and maps the response directly onto one
	 * RecurringOrderItem. For SAP customer id 1001 the suffix is ?$filter=BuyerID eq '1001', and a
	 * null id becomes the text null. The body is returned only on status 200 with a non-empty
	 * BuyerID; 4xx or 5xx give null, while a 200 without a body throws NullPointerException from
	 * requireNonNull, which is not caught.
	 */
	private RecurringOrderItem getSapRecurringOrderService(NovaCustomerProfile customer) {
		// single quotes are doubled so the id stays inside the OData string literal
		String serviceUrl = recurringorderurl + "?$filter=BuyerID" + " eq '" + String.valueOf(customer.getSapCustomerId()).replace("'", "''")+"'";
		log.info("Recurring order service url is {}",serviceUrl);
		log.info("Recurring order service for customer {}", customer.getSapCustomerId());
		try {
			ResponseEntity<RecurringOrderItem> serviceOrderDetails = restTemplate.exchange(serviceUrl, HttpMethod.GET,
					HttpEntity.EMPTY, RecurringOrderItem.class, Header.class);
			if (serviceOrderDetails != null && serviceOrderDetails.getStatusCode() == HttpStatus.OK) {
				if (Objects.requireNonNull(serviceOrderDetails.getBody()).getBuyerID() != null
						&& !Objects.requireNonNull(serviceOrderDetails.getBody()).getBuyerID().isEmpty()) {
					return serviceOrderDetails.getBody();
				}
			}
			log.info("Check Recurring order service for customer {} FAIL", customer.getSapCustomerId());
			return null;
		} catch (HttpClientErrorException ex) {
			log.info("Client Exception Check Recurring order service for customer {} FAIL", customer.getSapCustomerId());
			log.info(ex.getMessage());
			return null;
		} catch (HttpServerErrorException ex) {
			log.info("Server Exception when creating Recurring Order Service: {}", ex.getMessage());
			return null;
		}
	}

	/**
	 * True only when the POST answers with a body and status 201; a body with status 200, a
	 * missing body, 4xx or 5xx errors and serialization failures all give false.
	 */
	@Override
	public Boolean createRecurringOrderService(NovaCustomerProfile customer) {
		log.info("Recurring Order service Creation for customer Id {}",customer.getSapCustomerId());
		RecurringOrderItem recurringOrderService = getSapRecurringOrderServiceBody(customer);
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));

		SecurityEntity securityEntity = cookieService.getSecurityEntity(orderurl);
		headers.add("x-csrf-token", securityEntity.getXsrfValue());
		headers.add("cookie", securityEntity.getCookieValue());
		headers.setContentType(MediaType.APPLICATION_JSON);
		try {

			String body = new ObjectMapper().writeValueAsString(recurringOrderService);
			log.info("Recurring order url is {}",recurringorderurl);
			log.info("body is {}",body);
			log.info("Headers {}",headers);
			HttpEntity<String> entity = new HttpEntity<>(body, headers);
			try {
				ResponseEntity<RecurringOrderItem> orderDetails = restTemplate.exchange(recurringorderurl, HttpMethod.POST, entity, RecurringOrderItem.class, headers);

				if (orderDetails.getBody() != null) {
						log.info("Return body is {}", orderDetails.getBody());
						return orderDetails.getStatusCode() == HttpStatus.CREATED;
					}
			}catch (HttpClientErrorException ex) {
				log.info("Client Exception when creating Recurring Order Service: {}", ex.getMessage());
				return false;
			}catch (HttpServerErrorException ex) {
				log.info("Server Exception when creating Recurring Order Service: {}", ex.getMessage());
				return false;
			}
		} catch (JsonProcessingException e) {
			log.info("Error generated {}", e.getMessage());
		}
		return false;
	}

	/**
	 * The creation payload carries only BuyerID from the customer's SAP customer id; the default
	 * mapper writes a null id as JSON null.
	 */
	private RecurringOrderItem getSapRecurringOrderServiceBody(NovaCustomerProfile customer) {
		return RecurringOrderItem.builder()
				.buyerID(customer.getSapCustomerId())
				.build();
	}
	/**
	 * Fills the payload with the buyer from the order's customer profile, the sales order id from
	 * ID, the recreation rate from the order's recurring frequency, and the creation date from the
	 * local clock.
	 */
	private Root getSapRecurringOrder(NovaOrder novaOrder,String ID) {
		novaCustomerProfileRepository.findByMobileNo(novaOrder.getCustomerMobileNumber());
		// The pattern gives second precision with a literal T and no zone or offset, so the
		// server's default time zone decides the written value.
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
		LocalDateTime now = LocalDateTime.now();
		log.info("nova order Customer Profile {}",novaOrder.getNovaCustomerProfile());
		// Throws NullPointerException here if the order has no customer profile, before any
		// payload is built.
		log.info("nova order SAP Buyer ID {}",novaOrder.getNovaCustomerProfile().getSapCustomerId());
		log.info("Today Date and Time {}",dtf.format(now));
		log.info("Recurring Order Frequency {}",novaOrder.getRecurringFrequency());
		return Root.builder()
				.buyerID(novaOrder.getNovaCustomerProfile().getSapCustomerId())
				.salesOrderID(ID)
				.creationDate(dtf.format(now))
				.reCreationRate(novaOrder.getRecurringFrequency())
				.build();
	}


}
