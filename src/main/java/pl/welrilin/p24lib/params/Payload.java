/*
 * Serializable holder for one mutable string value, for use where Java serialization is needed.
 */
package pl.welrilin.p24lib.params;

import java.io.Serializable;

public class Payload implements Serializable {
    public String value;
}
