package app.crypto.oids;

import Q6.p_2;

/**
 * Two fixed identifiers that differ only in their second-to-last arc, 13 versus 14.
 */
public interface ObjectIdentifiers {

    p_2 primaryOid = new p_2("0.4.0.127.0.15.1.1.13.0");
    p_2 secondaryOid = new p_2("0.4.0.127.0.15.1.1.14.0");

}
