package pl.welrilin.p24lib.transfer.direct;

import java.io.Serializable;

/**
 * Parameters of a transaction registered with the gateway.
 */
public class TransactionParams implements Serializable {
}
