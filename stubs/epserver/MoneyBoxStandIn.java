// Part of the e-podróżnik server stand-in (README, "Stand-ins"): the users' MoneyBox accounts, kept in memory.
package epserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBDischargeState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionTypes;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSRechargeMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSSBuyingTransactionClientInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.bankscanner.SWSBank;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSBankScannerInternalException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSIncorrectRechargeValueException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each user's MoneyBox: its transactions (recharges, payments, discharges). The balance is the sum of the committed
 * ones: a recharge adds its amount, a payment or discharge takes it. From data.json's "moneyBox": the banks a recharge
 * is transferred from (code "O": any other bank), the recipient of the transfers, the smallest recharge (grosze) and
 * the users whose MoneyBox is disabled. A recharge stays open until a test's own call books it.
 */
public class MoneyBoxStandIn
{
	static final BigDecimal MAX_BALANCE = new BigDecimal( "2000.00" );

	private final Map<String, List<PWSHIstoryMBInfo>> transactions = new ConcurrentHashMap<String, List<PWSHIstoryMBInfo>>();
	private final AtomicLong ids = new AtomicLong();
	private final ObjectMapper om = new ObjectMapper();
	private final JsonNode data;

	public MoneyBoxStandIn() throws IOException
	{
		try( InputStream in = MoneyBoxStandIn.class.getResourceAsStream( "data.json" ) )
		{
			data = om.readTree( in ).get( "moneyBox" );
		}
	}

	/** The login, or the fault for a user whose MoneyBox is disabled. */
	public String enabled( String login ) throws PWSMoneyboxDisabledException
	{
		for( JsonNode disabled : data.get( "disabledUsers" ) )
			if( disabled.asText().equals( login ) )
				throw new PWSMoneyboxDisabledException();
		return login;
	}

	public PListImpl<SWSBank> banks()
	{
		PListImpl<SWSBank> banks = new PListImpl<SWSBank>();
		for( JsonNode bank : data.get( "banks" ) )
			banks.add( om.convertValue( bank, SWSBank.class ) );
		return banks;
	}

	/** Opens a recharge of the amount (grosze) to be transferred from the bank; the balance may not pass its maximum. */
	public synchronized PWSRechargeMBInfo beginRecharge( String login, Integer amount, String bankCode ) throws PWSIncorrectRechargeValueException, PWSBankScannerInternalException
	{
		SWSBank bank = banks().stream().filter( b -> b.getCode().equals( bankCode ) ).findFirst().orElseThrow( PWSBankScannerInternalException::new );
		BigDecimal value = BigDecimal.valueOf( amount, 2 );
		if( amount < data.get( "minRecharge" ).asInt() || balance( login ).add( value ).compareTo( MAX_BALANCE ) > 0 )
			throw new PWSIncorrectRechargeValueException();
		PWSHIstoryMBInfo t = add( login, EMBTransactionTypes.RECHARGE, value, EMBTransactionState.OPEN, null );
		PWSSBuyingTransactionClientInfo transfer = om.convertValue( data.get( "recipient" ), PWSSBuyingTransactionClientInfo.class );
		transfer.setTitle( t.getTransactionNumber() + " " + login );
		transfer.setAmount( amount );
		transfer.setBank( bank );
		t.setTransferClientInfo( transfer );
		PWSRechargeMBInfo recharge = new PWSRechargeMBInfo();
		recharge.setIdentity( t.getIdentity() );
		recharge.setClientInfo( transfer );
		return recharge;
	}

	/** Books the user's open recharge of that id (its transfer came in): it counts from now on. */
	public synchronized void book( String login, long id )
	{
		for( PWSHIstoryMBInfo t : transactionsOf( login ) )
			if( t.getIdentity() == id && t.getState() == EMBTransactionState.OPEN )
			{
				t.setState( EMBTransactionState.COMMITTED );
				t.setTransactionDate( new Date() );
			}
	}

	/** The user's transactions dated (made or last changed) from start (any, if null) to end. */
	public synchronized PListImpl<PWSHIstoryMBInfo> history( String login, Date start, Date end )
	{
		PListImpl<PWSHIstoryMBInfo> history = new PListImpl<PWSHIstoryMBInfo>();
		for( PWSHIstoryMBInfo t : transactionsOf( login ) )
			if( ( start == null || !t.getTransactionDate().before( start ) ) && !t.getTransactionDate().after( end ) )
				history.add( t );
		return history;
	}

	/** Takes the amount from the balance to be paid out (to the account the user gave). */
	public synchronized void discharge( String login, BigDecimal amount ) throws PWSMoneyBoxInsufficientFundsException
	{
		if( balance( login ).compareTo( amount ) < 0 )
			throw new PWSMoneyBoxInsufficientFundsException();
		add( login, EMBTransactionTypes.DISCHARGE, amount, EMBTransactionState.COMMITTED, null ).setDischargeState( EMBDischargeState.NEW );
	}

	public synchronized List<PWSHIstoryMBInfo> transactionsOf( String login )
	{
		return transactions.computeIfAbsent( login, l -> new ArrayList<PWSHIstoryMBInfo>() );
	}

	public synchronized BigDecimal balance( String login )
	{
		BigDecimal balance = BigDecimal.ZERO;
		for( PWSHIstoryMBInfo t : transactionsOf( login ) )
			if( t.getState() == EMBTransactionState.COMMITTED )
				balance = t.getTransactionType() == EMBTransactionTypes.RECHARGE ? balance.add( t.getAmount() ) : balance.subtract( t.getAmount() );
		return balance;
	}

	public PWSMBStatusInfo status( String login )
	{
		PWSMBStatusInfo status = new PWSMBStatusInfo();
		status.setAccountBalance( balance( login ) );
		status.setMaxBalance( MAX_BALANCE );
		return status;
	}

	/** Adds a transaction of the user in the given state and returns it. */
	public synchronized PWSHIstoryMBInfo add( String login, EMBTransactionTypes type, BigDecimal amount, EMBTransactionState state, Long order )
	{
		PWSHIstoryMBInfo t = new PWSHIstoryMBInfo();
		t.setIdentity( ids.incrementAndGet() );
		t.setTransactionType( type );
		t.setAmount( amount );
		t.setState( state );
		t.setOrderNumer( order );
		t.setTransactionDate( new Date() );
		t.setTransactionNumber( "MB/" + t.getIdentity() );
		transactionsOf( login ).add( t );
		return t;
	}

	/** Pays an order from the user's balance, or refuses when the balance is too small. */
	public synchronized PWSHIstoryMBInfo pay( String login, Long order, BigDecimal amount ) throws PWSMoneyBoxInsufficientFundsException
	{
		if( balance( login ).compareTo( amount ) < 0 )
			throw new PWSMoneyBoxInsufficientFundsException();
		return add( login, EMBTransactionTypes.PAYMENT, amount, EMBTransactionState.COMMITTED, order );
	}
}
