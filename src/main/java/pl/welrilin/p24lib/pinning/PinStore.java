package pl.welrilin.p24lib.pinning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account for the pins of all trusted hosts
 */
public class PinStore {
    // Stores current pins: hostname -> List[fingerprints]
    private Map<String, List<String>> pinsByHost = new HashMap<>();

    /**
     * Groups entries by host, keeping input order. A repeated fingerprint is stored twice. A null
     * array or null entry surfaces as IllegalStateException.
     */
    private PinStore(PinEntry[] pinArray) {
        try {
            for (PinEntry pinEntry : pinArray) {
                String host = pinEntry.getHost();
                String fingerprint = pinEntry.getFingerprint();

                if (pinsByHost.containsKey(host)) {
                    pinsByHost.get(host).add(fingerprint);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(fingerprint);
                    pinsByHost.put(host, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns new PinStore object built from pins
     * @param pins list of hostname/fingerprint tuples to be checked
     * @return new PinStore instance
     */
    public static PinStore of(PinEntry[] pins) {
        return new PinStore(pins);
    }

    /**
     * Returns the set of hosts that are under PinStore's control
     * @return hosts having at least one pin
     */
    public Collection<String> getHosts() {
        // This is a live key set view of the internal map, not a copy.
        return pinsByHost.keySet();
    }

    /**
     * Returns the set of trusted pins (certificate fingerprints) related to given host
     * @param host Hostname to check
     * @return the list of trusted pins related to given host, or null if host is not found
     */
    public Collection<String> getFingerprints(String host) {
        // Returns null for hosts not in the store, so callers check getHosts first.
        return pinsByHost.get(host);
    }
}
