package pl.welrilin.p24lib.google_pay;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide static map. Entries live from getStartIntent until the activity's onDestroy.
 */
class RegistrarStore {

    // Registrars are kept by hash code so that only the id has to travel in the Intent
    private static Map<Integer, GooglePayTransactionRegistrar> registrars = new HashMap<>();

    static int register(GooglePayTransactionRegistrar registrar) {

        if (registrar == null)
            throw new IllegalStateException("GooglePayTransactionRegistrar can't be null!");

        registrars.put(registrar.hashCode(), registrar);

        return registrar.hashCode();

    }

    static GooglePayTransactionRegistrar get(int id) {
        return registrars.get(id);
    }

    /**
     * Null is ignored, because the activity may find no registrar for its id.
     */
    static void unregister(GooglePayTransactionRegistrar registrar) {
        if (registrar == null)
            return;
        registrars.remove(registrar.hashCode());
    }

}
