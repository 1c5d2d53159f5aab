/*
 * Supplies the library's user-facing strings as public constants, each built from Polish text
 * passed through translate while the class is initialised. translate compares the text with a
 * fixed list of Polish literals and returns the English counterpart only when the default locale's
 * language is "en". For Polish, or for any other language, the Polish text is kept. The values are
 * fixed at class load, so no constant follows a later change of the default locale.
 */
package pl.welrilin.p24lib.i18n;

import java.util.Locale;

public class Texts {
    /**
     * Read once from Locale.getDefault() as a lowercase language code such as "pl" or "en". It has
     * to stay declared above every translated constant. Static fields are initialised in source
     * order and translate calls equals on this field, so if it were moved below them it would
     * still be null and class initialisation would fail with a NullPointerException.
     */
    public static final String LANGUAGE = Locale.getDefault().getLanguage();

    /**
     * Worked example: with a default locale of en_US, LANGUAGE is "en" and REMOVE becomes
     * "Remove". With de_DE it is "de", no English branch is tried, and REMOVE keeps the Polish
     * text.
     */
    public static final String REMOVE = translate("Usuń");
    public static final String OPTIONS = translate("Opcje");

    /**
     * translate maps this text to itself under "en", so the title reads the same in every
     * language.
     */
    public static final String APP_TITLE = translate("Welrilin");
    /**
     * The embedded line break is part of the lookup key, so the English branch matches only the
     * exact same text with "\n". Its English result is a single line.
     */
    public static final String NO_SAVED_CREDENTIALS = translate("Nie zapisano danych logowania\ndla żadnego banku");
    public static final String AUTO_PASTE_SMS_PASSWORD = translate("Automatyczne wklejanie hasła sms");
    public static final String SAVE_CREDENTIALS = translate("Zapisywanie danych logowania");
    public static final String USE_MOBILE_STYLES = translate("Używaj mobilnych stylów na stronach banków");
    public static final String SAVED_CREDENTIALS_LABEL = translate("Zapisane dane logowania:");

    public static final String SAVE_LOGIN_QUESTION= translate("Zapisywać login i hasło?");
    public static final String SAVE_LOGIN_EXPLANATION = translate("Aby ułatwić wykonywanie przelewów, aplikacja może zapamiętać Twoje dane logowania do banku.");

    /**
     * Short answers are also matched as whole strings, so under "en" "Nie" gives "No" while "Nie
     * teraz" gives "Not now", each from its own branch.
     */
    public static final String YES = translate("Tak");
    public static final String NO = translate("Nie");
    public static final String NOT_NOW = translate("Nie teraz");
    public static final String DONT_ASK = translate("Nie pytaj");


    public static final String SHOW_PASSWORD = translate("pokaż hasło");

    public static final String OK = translate("OK");

    public static final String SMS_PASTED_MESSAGE = translate("Hasło SMS zostało wklejone do formularza.");

    /**
     * The ellipsis here is the single "…" character, as in the matching key in translate. Writing
     * three dots on only one side stops the match, and English users see the Polish text; the same
     * holds for PROCESSING.
     */
    public static final String LOADING = translate("Ładowanie…");

    public static final String CHANGE_BANK = translate("Zmień bank");
    public static final String FINISH = translate("Zakończ");
    public static final String SECURITY_ALERT = translate("Alarm bezpieczeństwa!");
    public static final String CERTIFICATE_WARNING = translate("Wystąpił problem z certyfiaktem zabezpieczeń tej strony. Certyfikat nie jest zaufany!");
    public static final String CONTINUE = translate("Kontynuuj");
    public static final String CANCEL = translate("Anuluj");
    public static final String CONFIRM = translate("Potwierdź");

    public static final String CLOSE_BANK_AFTER_PAYMENT = translate("Po wykonaniu przelewu zamknij okno banku");
    public static final String ENTER_FULL_PASSWORD = translate("Podaj pełne hasło");
    public static final String REMOVE_CREDENTIALS_QUESTION = translate("Czy na pewno chcesz usunąć zapisane dane logowania?");

    /**
     * Under "en" the English versions of PAYMENT_ERROR and GENERAL_PAYMENT_ERROR are shorter than
     * the Polish ones and leave out the sentence saying that the payment was not completed.
     */
    public static final String PAYMENT_ERROR = translate("Błąd podczas wykonywania płatności. Płatność nie została zrealizowana.");
    public static final String BANK_CHANGE_ERROR = translate("Błąd podczas zmiany banku. Płatność nie została zrealizowana. Spróbuj ponownie.");
    public static final String BACK_TO_METHODS_QUESTION = translate("Wrócić do listy form płatności?");
    public static final String CANCEL_PAYMENT_QUESTION = translate("Czy na pewno chcesz anulować płatność?");
    public static final String CANCEL_CARD_REGISTRATION_QUESTION = translate("Czy anulować rejestrację karty?");
    public static final String ALLOW_SMS_READ_QUESTION = translate("Czy pozwolić na automatyczny odczyt haseł sms do potwierdzania przelewów?");

    public static final String CHECK_INTERNET = translate("Sprawdź połączenie z Internetem");
    public static final String VERIFICATION_ERROR = translate("Błąd podczas weryfikacji wyniku transakcji");
    public static final String GENERAL_PAYMENT_ERROR = translate("Wystąpił błąd. Płatność nie została zrealizowana. Spróbuj ponownie.");
    public static final String PAGE_LOAD_ERROR = translate("Błąd ładowania strony");
    public static final String TRY_AGAIN = translate("Spróbuj ponownie");
    public static final String BACK_TO_METHODS = translate("Powrót do listy form płatności");
    public static final String DELAYED_PAYMENT_INFO = translate("Jeżeli dokonałeś wpłaty, to zostanie ona zaksięgowana w późniejszym terminie. Sprawdź status wpłaty w aplikacji za jakiś czas.");
    public static final String BACK_TO_APP_QUESTION = translate("Wrócić do aplikacji?");
    public static final String WAIT = translate("Czekaj");
    public static final String PROCESSING = translate("Przetwarzanie…");
    public static final String ERROR = translate("Błąd");
    public static final String SMS_PASSWORD = translate("Hasło sms");

    /**
     * Looks up a Polish literal by exact, case-sensitive String.equals in a chain of if statements
     * and returns on the first match. A constant whose literal has no identical key here is never
     * translated, so any change to a Polish text above has to be repeated in the matching branch.
     * A null word is returned as-is for "pl" and for other non-English languages, but would throw
     * on equals in the English block.
     */
    private static String translate(String word) {
        // Polish is the source language, so its text is returned as-is without any comparison.
        if (LANGUAGE.equals("pl")) {
            return word;
        }

        // Only English has a table. Any other language code, for example "de" or "fr", skips this
        // block and reaches the final return with the Polish text.
        if (LANGUAGE.equals("en")) {
            if (word.equals("Usuń")) {
                return "Remove";
            }
            if (word.equals("Opcje")) {
                return "Options";
            }
            if (word.equals("Welrilin")) {
                return "Welrilin";
            }
            if (word.equals("Nie zapisano danych logowania\ndla żadnego banku")) {
                return "No saved login data to any bank";
            }
            if (word.equals("Automatyczne wklejanie hasła sms")) {
                return "Automatically paste sms password";
            }
            if (word.equals("Zapisywanie danych logowania")) {
                return "Save bank login data";
            }
            if (word.equals("Używaj mobilnych stylów na stronach banków")) {
                return "Use mobile styles on bank pages";
            }
            if (word.equals("Zapisane dane logowania:")) {
                return "Saved login data:";
            }
            if (word.equals("Zapisywać login i hasło?")) {
                return "Save your login and password?";
            }
            if (word.equals("Aby ułatwić wykonywanie przelewów, aplikacja może zapamiętać Twoje dane logowania do banku.")) {
                return "To simplify transactions, application could save your bank login data.";
            }
            if (word.equals("Tak")) {
                return "Yes";
            }
            if (word.equals("Nie")) {
                return "No";
            }
            if (word.equals("Nie teraz")) {
                return "Not now";
            }
            if (word.equals("Nie pytaj")) {
                return "Don't ask";
            }

            if (word.equals("pokaż hasło")) {
                return "Show password";
            }

            if (word.equals("OK")) {
                return "OK";
            }

            if (word.equals("Hasło SMS zostało wklejone do formularza.")) {
                return "An SMS password was pasted into form";
            }

            if (word.equals("Ładowanie…")) {
                return "Loading…";
            }

            if (word.equals("Zmień bank")) {
                return "Change bank";
            }
            if (word.equals("Zakończ transakcję")) {
                return "Finish transaction";
            }
            if (word.equals("Zakończenie transakcji")) {
                return "Transaction finish";
            }
            // Matching is whole-string, not by prefix, so "Zakończ" cannot be caught by the longer
            // keys above it, and the order of these branches does not matter.
            if (word.equals("Zakończ")) {
                return "Finish";
            }
            if (word.equals("Alarm bezpieczeństwa!")) {
                return "Security alert!";
            }
            if (word.equals("Wystąpił problem z certyfiaktem zabezpieczeń tej strony. Certyfikat nie jest zaufany!")) {
                return "A problem with certificate on this page occurred. An certificate is no trusted!";
            }
            if (word.equals("Kontynuuj")) {
                return "Continue";
            }

            if (word.equals("Anuluj")) {
                return "Cancel";
            }
            if (word.equals("Potwierdź")) {
                return "Confirm";
            }

            if (word.equals("Czy na pewno chcesz zamknąć stronę banku?")) {
                return "Are you sure that you want to close bank page?";
            }
            if (word.equals("Po wykonaniu przelewu zamknij okno banku")) {
                return "Close bank page after payment";
            }
            if (word.equals("Podaj pełne hasło")) {
                return "Enter a full password";
            }
            if (word.equals("Czy na pewno chcesz usunąć zapisane dane logowania?")) {
                return "Are you sure that you want to remove saved bank login data?";
            }
            if (word.equals("Błąd podczas wykonywania płatności. Płatność nie została zrealizowana.")) {
                return "An error during payment occurred.";
            }
            if (word.equals("Błąd podczas zmiany banku. Płatność nie została zrealizowana. Spróbuj ponownie.")) {
                return "An error during changing bank occurred. Please try again.";
            }
            if (word.equals("Wrócić do listy form płatności?")) {
                return "Back to payment methods list?";
            }
            if (word.equals("Czy na pewno chcesz anulować płatność?")) {
                return "Cancel payment?";
            }
            if (word.equals("Czy anulować rejestrację karty?")) {
                return "Cancel card registration?";
            }

            if (word.equals("Czy pozwolić na automatyczny odczyt haseł sms do potwierdzania przelewów?")) {
                return "Allow auto read sms passwords for bank transfers confirmation?";
            }

            if (word.equals("Sprawdź połączenie z Internetem")) {
                return "Check the Internet conection";
            }
            if (word.equals("Błąd podczas weryfikacji wyniku transakcji")) {
                return "An error during transaction verification occured";
            }
            if (word.equals("Wystąpił błąd. Płatność nie została zrealizowana. Spróbuj ponownie.")) {
                return "An error occurred. Please try again later";
            }
            if (word.equals("Błąd ładowania strony")) {
                return "Page loading error";
            }
            if (word.equals("Spróbuj ponownie")) {
                return "Try again";
            }
            if (word.equals("Powrót do listy form płatności")) {
                return "Back to payment methods";
            }
            if (word.equals("Jeżeli dokonałeś wpłaty, to zostanie ona zaksięgowana w późniejszym terminie. Sprawdź status wpłaty w aplikacji za jakiś czas.")) {
                return "If you done a payment, it will be completed later. Please check a payment satus in the application in a while.";
            }
            if (word.equals("Wrócić do aplikacji?")) {
                return "Back to the application?";
            }

            if (word.equals("Czekaj")) {
                return "Wait";
            }

            if (word.equals("Przetwarzanie…")) {
                return "Processing…";
            }

            if (word.equals("Błąd")) {
                return "Error";
            }


            if (word.equals("Hasło sms")) {
                return "Sms password";
            }

        }

        // Reached when the language is "en" but no key matched, or when it is neither "pl" nor
        // "en". The Polish input comes back unchanged, so the UI falls back to Polish.
        return word;
    }

}
