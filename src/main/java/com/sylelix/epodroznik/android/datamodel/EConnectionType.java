/*
 * Connection types, each with a numeric id that is not unique: NORMAL and AUT_NORMAL share 2, FAST
 * and AUT_FAST 3, FASTER and AUT_FASTER 1, EXPRESS and AUT_EXPRESS 4. So parseLong uses the
 * service version to choose between constants, and getIconCode maps constants to resource key
 * strings.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.businessLogic.webService.data.EServiceVersion;

public enum EConnectionType {
	AUT_NORMAL(2)
	, AUT_FAST(3)
	, AUT_FASTER(1)
	, AUT_EXPRESS(4)
	, POC_OSOBOWY(101)
	, POC_POSP(102)
	, POC_TLK(103)
	, POC_INTERR(104)
	, POC_EX(105)
	, POC_IC(106)
	, POC_EC(107)
	, POC_ICE(108)
	, POC_EIP(120)
	, POC_AUT(109)
	, POC_EURON(110)
	, POC_MPN(111)
	, POC_KKZ(112)
	, POC_RE(113)
	, POC_ICEURO2012(114)
	, POC_MUSICREGIO(115)
	, POC_IRBUS(116)
	, POC_SPEC(117)
	, POC_REGIO(119)
	, POC_MP(121)
	, NORMAL(2)
	, FAST(3)
	, FASTER(1)
	, EXPRESS(4)
	, URBAN_BUS(401)
	, URBAN_TRAM(402)
	, URBAN_SUBWAY(403)
	, URBAN_FERRY(405)
	, URBAN_TROLLEYBUS(406)

	;

	/**
	 * Shared between some constants, so it cannot be used on its own to look a constant back up.
	 */
	long id;

	private EConnectionType(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/**
	 * Uses VER_1_0, so this form yields only FASTER, NORMAL or FAST.
	 */
	public static EConnectionType parseLong(long typeId) {
		return parseLong(typeId, EServiceVersion.VER_1_0);
	}

	/**
	 * Under VER_1_0, only ids 1 to 3 are mapped and every other id gives NORMAL. Otherwise, ids
	 * 1–4 and 101–112 always map; 113–117 and 119 map only when version.geNullable(VER_1_2) is
	 * true; and 401–403, 405 and 406 map only when geNullable(VER_1_3) is true. Everything else,
	 * including 120 and 121, falls to AUT_NORMAL. For example, id 114 gives POC_ICEURO2012 under
	 * VER_1_2 but AUT_NORMAL under a version where geNullable(VER_1_2) is false. A null version
	 * throws NullPointerException.
	 */
	public static EConnectionType parseLong(long typeId, EServiceVersion version) {
		if (version.equals(EServiceVersion.VER_1_0)) {
			if (typeId == 1) {
				return FASTER;
			} else if (typeId == 2) {
				return NORMAL;
			} else if (typeId == 3) {	
				return FAST;
			}

			return NORMAL;
		} else if (typeId == 1) {
			return AUT_FASTER;
		} else if (typeId == 2) {
			return AUT_NORMAL;
		} else if (typeId == 3) {
			return AUT_FAST;
		} else if (typeId == 4) {
			return AUT_EXPRESS;
		} else if (typeId == 101) {
			return POC_OSOBOWY;
		} else if (typeId == 102) {
			return POC_POSP;
		} else if (typeId == 103) {
			return POC_TLK;
		} else if (typeId == 104) {
			return POC_INTERR;
		} else if (typeId == 105) {
			return POC_EX;
		} else if (typeId == 106) {
			return POC_IC;
		} else if (typeId == 107) {
			return POC_EC;
		} else if (typeId == 108) {
			return POC_ICE;
		} else if (typeId == 109) {
			return POC_AUT;
		} else if (typeId == 110) {
			return POC_EURON;
		} else if (typeId == 111) {
			return POC_MPN;
		} else if (typeId == 112) {
			return POC_KKZ;
		} else if (version.geNullable(EServiceVersion.VER_1_2)) {
			if (typeId == 113) {
				return POC_RE;
			} else if (typeId == 114) {
				return POC_ICEURO2012;
			} else if (typeId == 115) {
				return POC_MUSICREGIO;
			} else if (typeId == 116) {
				return POC_IRBUS;
			} else if (typeId == 117) {
				return POC_SPEC;
			} else if (typeId == 119) {
				return POC_REGIO;
			}
		}
		if (version.geNullable(EServiceVersion.VER_1_3)) {
			if (typeId == 401) {
				return URBAN_BUS;
			} else if (typeId == 402) {
				return URBAN_TRAM;
			} else if (typeId == 403) {
				return URBAN_SUBWAY;
			} else if (typeId == 405) {
				return URBAN_FERRY;
			} else if (typeId == 406) {
				return URBAN_TROLLEYBUS;
			}
		}

		return AUT_NORMAL;
	}

	/**
	 * Constants without a case return null: NORMAL, POC_EIP, POC_MP and all URBAN_ types. For
	 * example, parseLong(2) yields NORMAL, whose icon code is null, so callers must handle null.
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
