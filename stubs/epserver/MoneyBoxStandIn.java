// Part of the e-podróżnik server stand-in (README, "Stand-ins"): the users' MoneyBox accounts, kept in memory.
package epserver;

import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionTypes;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyBoxInsufficientFundsException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each user's MoneyBox: its transactions (recharges, payments, discharges). The balance is the sum of the committed
 * ones: a recharge adds its amount, a payment or discharge takes it.
 */
public class MoneyBoxStandIn
{
	static final BigDecimal MAX_BALANCE = new BigDecimal( "2000.00" );

	private final Map<String, List<PWSHIstoryMBInfo>> transactions = new ConcurrentHashMap<String, List<PWSHIstoryMBInfo>>();
	private final AtomicLong ids = new AtomicLong();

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
