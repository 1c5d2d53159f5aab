/*
 * Converts numeric connection-type codes from the web service into enum values, choosing the
 * mapping by service version, and maps each value to a message key for its result icon. Version
 * 1.0 has its own three-code scheme. Later versions check bus and rail codes first, then codes
 * enabled only from 1.2, 1.3 or 1.8 onward, and fall back to AUT_NORMAL.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public enum EConnectionType {
	// types for autobus
	AUT_NORMAL, AUT_FAST, AUT_FASTER, AUT_EXPRESS,
	// types for rail
	POC_OSOBOWY, POC_POSP, POC_TLK, POC_INTERR, POC_EX, POC_IC, POC_EC, POC_ICE, POC_EIP, POC_AUT, POC_EURON, POC_MPN, POC_KKZ, POC_RE, POC_ICEURO2012, POC_MUSICREGIO, POC_IRBUS, POC_SPEC, POC_REGIO, POC_MP,
	// types for old version (1.0)
	NORMAL, FAST, FASTER,
	EXPRESS,
	// urban transport types
	URBAN_BUS, URBAN_TRAM, URBAN_SUBWAY, URBAN_FERRY;

	/**
	 * The single-argument form reads the code with the 1.0 scheme, so 1 gives FASTER rather than
	 * AUT_FASTER.
	 */
	public static EConnectionType parseLong(final long typeFromWS) {
		return parseLong(typeFromWS, EServiceVersion.VER_1_0);
	}

	/**
	 * version must not be null, since equals is called on it; the branches run in order and the
	 * first match wins.
	 */
	public static EConnectionType parseLong(final long typeFromWS, final EServiceVersion version) {
		// old version
		if (version.equals(EServiceVersion.VER_1_0)) {
			// Only 1, 2 and 3 are known here; any other code, such as 4 or 101, yields NORMAL.
			if (typeFromWS == 1) {
				return EConnectionType.FASTER;
			} else if (typeFromWS == 2) {
				return EConnectionType.NORMAL;
			} else if (typeFromWS == 3) {
				return EConnectionType.FAST;
			}
			return NORMAL;
		}

		if (typeFromWS == 1) {
			return EConnectionType.AUT_FASTER;
		} else if (typeFromWS == 2) {
			return EConnectionType.AUT_NORMAL;
		} else if (typeFromWS == 3) {
			return EConnectionType.AUT_FAST;
		} else if (typeFromWS == 4) {
			return EConnectionType.AUT_EXPRESS;
		} else if (typeFromWS == 101) {
			return EConnectionType.POC_OSOBOWY;
		} else if (typeFromWS == 102) {
			return EConnectionType.POC_POSP;
		} else if (typeFromWS == 103) {
			return EConnectionType.POC_TLK;
		} else if (typeFromWS == 104) {
			return EConnectionType.POC_INTERR;
		} else if (typeFromWS == 105) {
			return EConnectionType.POC_EX;
		} else if (typeFromWS == 106) {
			return EConnectionType.POC_IC;
		} else if (typeFromWS == 107) {
			return EConnectionType.POC_EC;
		} else if (typeFromWS == 108) {
			return EConnectionType.POC_ICE;
		} else if (typeFromWS == 109) {
			return EConnectionType.POC_AUT;
		} else if (typeFromWS == 110) {
			return EConnectionType.POC_EURON;
		} else if (typeFromWS == 111) {
			return EConnectionType.POC_MPN;
		} else if (typeFromWS == 112) {
			return EConnectionType.POC_KKZ;
		} else if (version.geNullable(EServiceVersion.VER_1_2)) {
			if (typeFromWS == 113) {
				return POC_RE;
			} else if (typeFromWS == 114) {
				return POC_ICEURO2012;
			} else if (typeFromWS == 115) {
				return POC_MUSICREGIO;
			} else if (typeFromWS == 116) {
				return POC_IRBUS;
			} else if (typeFromWS == 117) {
				return POC_SPEC;
			} else if (typeFromWS == 119) {
				return POC_REGIO;
			}
		}

		// Urban codes 401, 402, 403 and 405 need 1.3 or later; geNullable compares ordinals, so
		// VER_1_2 with 401 ends at AUT_NORMAL.
		if (version.geNullable(EServiceVersion.VER_1_3)) {
			if (typeFromWS == 401) {
				return URBAN_BUS;
			} else if (typeFromWS == 402) {
				return URBAN_TRAM;
			} else if (typeFromWS == 403) {
				return URBAN_SUBWAY;
			} else if (typeFromWS == 405) {
				return URBAN_FERRY;
			}
		}

		// Code 120 depends on version: on VER_1_5 it gives POC_EX, and on VER_1_8 or any later
		// value it gives POC_EIP.
		if (typeFromWS == 120) {
			if (version.geNullable(EServiceVersion.VER_1_8)) {
				return POC_EIP;
			} else {
				return POC_EX;
			}
		}

		// Fallback for every unmatched code, for example 0 or a negative number.
		return AUT_NORMAL;
	}

	/**
	 * Returns the message key for this type's icon; the URBAN_ values, NORMAL and POC_MP have no
	 * case and get null, so callers must handle a null key.
	 */
	public String getIconCode() {
		switch (this) {
		case AUT_NORMAL:
			return "modules.searcher.results.conn.type.aut.normal";
		case AUT_FAST:
			return "modules.searcher.results.conn.type.aut.fast";
		case AUT_FASTER:
			return "modules.searcher.results.conn.type.aut.faster";
		case AUT_EXPRESS:
			return "modules.searcher.results.conn.type.aut.express";
		case POC_OSOBOWY:
			return "modules.searcher.results.conn.type.rail.normal";
		case POC_POSP:
			return "modules.searcher.results.conn.type.rail.fast";
		case POC_TLK:
			return "modules.searcher.results.conn.type.rail.tlk";
		case POC_INTERR:
			return "modules.searcher.results.conn.type.rail.interRegio";
		case POC_EX:
			return "modules.searcher.results.conn.type.rail.ex";
		case POC_IC:
			return "modules.searcher.results.conn.type.rail.ic";
		case POC_EC:
			return "modules.searcher.results.conn.type.rail.ec";
		case POC_ICE:
			return "modules.searcher.results.conn.type.rail.ice";
		case POC_EIP:
			return "modules.searcher.results.conn.type.rail.eip";
		case POC_AUT:
			return "modules.searcher.results.conn.type.rail.aut";
		case POC_EURON:
			return "modules.searcher.results.conn.type.rail.euroNight";
		case POC_MPN:
			return "modules.searcher.results.conn.type.rail.mpn";
		case POC_KKZ:
			return "modules.searcher.results.conn.type.rail.kkz";
		case POC_RE:
			return "modules.searcher.results.conn.type.rail.re";
		case POC_ICEURO2012:
			return "modules.searcher.results.conn.type.rail.iceuro2012";
		case POC_IRBUS:
			return "modules.searcher.results.conn.type.rail.irbus";
		case POC_MUSICREGIO:
			return "modules.searcher.results.conn.type.rail.musicregio";
		case POC_SPEC:
			return "modules.searcher.results.conn.type.rail.spec";
		case POC_REGIO:
			return "modules.searcher.results.conn.type.rail.regio";
		case FAST:
			return "modules.searcher.results.conn.type.fast";
		case FASTER:
			return "modules.searcher.results.conn.type.faster";
		case EXPRESS:
			return "modules.searcher.results.conn.type.express";
		}
		return null;
	}
}
