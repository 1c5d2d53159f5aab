package com.sylelix.epodroznik.tiBusinessLogic.tickets.verification.qrcode;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.tiBusinessLogic.tickets.verification.PDisposableTicketVerificationData;

import java.io.IOException;

public class PTicketQRCodeDataAdapter
{
	/**
	 * One mapper per adapter, reused for every call.
	 */
	private ObjectMapper mapper;

	public PTicketQRCodeDataAdapter()
	{
		mapper = new ObjectMapper();
	}

	/**
	 * 
	 * @param aQRCodeData
	 *            - data to serialize
	 * @return JSON text of the data, or null if serialization fails
	 */
	public String generateStringToEncode(PDisposableTicketVerificationData aQRCodeData)
	{
		// Callers must check for null, since failures are not passed on as exceptions.
		try
		{
			return mapper.writeValueAsString(aQRCodeData);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
