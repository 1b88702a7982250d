/*
 * Indexes CA certificates by subject name, so that a certificate's issuer can be found by its
 * issuer name and then confirmed by checking the signature against each candidate's public key.
 * Candidates sharing a subject are kept in insertion order, and the first whose key verifies wins.
 */
package app.trust;

import okhttp3.internal.tls.TrustRootIndex;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertIndex implements TrustRootIndex {

    /**
     * Maps a subject principal to the certificates carrying it, since several CA certificates may
     * share one subject.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuerMap = new LinkedHashMap<>();

    public IssuerCertIndex(X509Certificate... caCerts) {
        Intrinsics.checkParameterIsNotNull(caCerts, "caCerts");
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkExpressionValueIsNotNull(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> certificates = this.issuerMap.get(subjectX500Principal);
            if (certificates == null) {
                certificates = new LinkedHashSet<>();
                this.issuerMap.put(subjectX500Principal, certificates);
            }
            certificates.add(caCert);
        }
    }

    /** Returns the CA certificate whose key verifies the signature of the given certificate, or null. */
    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        // An issuer name that is not in the map gives null without any signature check.
        Set<X509Certificate> certificates = this.issuerMap.get(cert.getIssuerX500Principal());
        if (certificates != null) {
            for (final X509Certificate it : certificates) {
                boolean verified = false;
                // verify throws on a key mismatch or any other failure, and every exception just
                // moves on to the next candidate.
                try {
                    cert.verify(it.getPublicKey());
                    verified = true;
                } catch (Exception ignore) {
                }
                if (verified) {
                    return it;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        // Two indexes are equal when their maps hold the same subjects with equal certificate
        // sets.
        return other == this || (other instanceof IssuerCertIndex && Intrinsics.areEqual(((IssuerCertIndex) other).issuerMap, this.issuerMap));
    }

    @Override
    public final int hashCode() {
        return this.issuerMap.hashCode();
    }
}
