/*
 * Prepares a location suggestion query and runs it against the web service. The constructors fill
 * a PWSSuggestionsContext with the request kind, scope country, locale code, a scope city picked
 * by request kind, and a one-element suggestion type list. call sends the pattern, context and
 * user, then converts the reply using the same context. The shorter constructor delegates with
 * scope country 0 and no forcing. The one taking a scope city id replaces whatever city the
 * kind-based lookup set.
 */
package com.sylelix.epodroznik.android.webservice.task;

import android.text.TextUtils;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.datamodel.SuggestionList;
import com.sylelix.epodroznik.android.datamodel.SuggestionsRequestType;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.ui.components.selectors.SearchLocationController.ESRequestKind;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.searching.ScopeDataAccessor;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSLocale;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestKind;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.EWSSuggestionsRequestType;
import com.sylelix.epodroznik.businessLogic.webService.data.suggestions.PWSSuggestionsContext;

import java.util.Locale;
import java.util.concurrent.Callable;

public class GetSuggestionsTask implements Callable<SuggestionList> {

    /**
     * Locale code sent when no user locale is given.
     */
    private static final String DEFAULT_LOCALE_CODE = "pl_PL";

    private PWSUserInfo wsUser;
    private String pattern;
    private PWSSuggestionsContext context;

    public GetSuggestionsTask(User user, String pattern, ESRequestKind requestKind, SuggestionsRequestType type, boolean requestingExtendedList, Locale userLocale) {
        this(user, pattern, requestKind, type, 0L, false, requestingExtendedList, userLocale);
    }

    public GetSuggestionsTask(User user, String pattern, ESRequestKind requestKind, SuggestionsRequestType type, Long scopeCountryId, boolean forcingScopeCountryId, boolean requestingExtendedList, Locale userLocale) {
        this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
        this.pattern = pattern;
        context = new PWSSuggestionsContext();
        context.setRequestingExtendedList(requestingExtendedList);
        // The kind is mapped by enum constant name, so each ESRequestKind name must also exist in
        // EWSSuggestionsRequestKind, or valueOf throws IllegalArgumentException.
        context.setRequestKind(requestKind != null ? EWSSuggestionsRequestKind.valueOf(requestKind.toString()) : null);
        context.setScopeCountryId(scopeCountryId);
        PWSLocale wsUserLocale = new PWSLocale();
        // The code is language alone or language_country, e.g. Locale("pl","PL") gives "pl_PL" and
        // a locale with no country gives "pl".
        if (userLocale != null) {
            if (TextUtils.isEmpty(userLocale.getCountry())) {
                wsUserLocale.setCode(userLocale.getLanguage());
            } else {
                wsUserLocale.setCode(userLocale.getLanguage() + "_" + userLocale.getCountry());
            }
        } else {
            wsUserLocale.setCode(DEFAULT_LOCALE_CODE);
        }
        context.setUserLocale(wsUserLocale);
        context.setForcingScopeCountryId(forcingScopeCountryId);

        // Source and destination use the connections scope, timetables use the timetables scope,
        // and a request without context leaves the city unset. Any other kind throws, and a null
        // kind skips the lookup.
        if (requestKind != null) {
            ScopeDataAccessor scopeDataAccessor = DI.INSTANCE.getScopeDataAccessor();
            switch (requestKind) {
                case DESTINATION:
                case SOURCE:
                    context.setScopeCityId(scopeDataAccessor.getScopeDataManagerForConnections().getScope());
                    break;
                case TIMETABLES:
                    context.setScopeCityId(scopeDataAccessor.getScopeDataManagerForTimetables().getScope());
                    break;
                case WITHOUT_CONTEXT:
                    break;
                default:
                    throw new RuntimeException("Not handled suggestions type");
            }

        }
        PListImpl<EWSSuggestionsRequestType> suggestionType = new PListImpl<EWSSuggestionsRequestType>();
        // A null type asks for AUTO suggestions.
        if (type == null) {
            suggestionType.add(EWSSuggestionsRequestType.AUTO);
        } else {
            suggestionType.add(DataModelConverter.convertSuggestionType(type));
        }
        context.setSuggestionType(suggestionType);
    }

    @Override
    public SuggestionList call() throws Exception {
        return DataModelConverter.convertSuggestionsList(WebServiceHelper.getWebService().getSuggestionsMultinational(pattern, context, wsUser), context);
    }

    /**
     * The kind-based scope lookup runs first in the delegated constructor, then this id, which may
     * be null, replaces the city.
     */
    public GetSuggestionsTask(User user, String pattern, ESRequestKind requestKind, SuggestionsRequestType type, boolean requestingExtendedList, Locale userLocale, Long scopeCityId) {
        this(user, pattern, requestKind, type, requestingExtendedList, userLocale);
        context.setScopeCityId(scopeCityId);
    }

}
