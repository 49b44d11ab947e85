/*
 * Hostname verifier for the Apache client that first tries the platform's default check. For hosts
 * under the listed service domains, it also accepts a session whose certificate matches any of
 * those domains. The certificate overload and the name-list overload delegate to the strict
 * verifier, while the socket overload closes the socket instead of throwing.
 */
package com.obbetia.qingke.api;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class SkyHostnameVerifier implements X509HostnameVerifier {

	private static final String[] SERVICE_DOMAINS = { ".app.bubblewash.example", ".bubblewash.example",
			".app.washcloud.example", ".washcloud.example" };

	@Override
	public void verify(String host, SSLSocket socket) {
		// A failed check shows only as a closed socket, and errors from close are ignored.
		if (!verify(host, socket.getSession())) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void verify(String host, X509Certificate cert) throws SSLException {
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cert);
	}

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
	}

	// Accepts the session when its certificate matches the host, or, for hosts of the
	// service domains, when it matches one of the service domains
	@Override
	public boolean verify(String host, SSLSession session) {
		HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
		// A null host skips the default check and then fails at isServiceHost.
		if (host != null && hv.verify(host, session)) {
			return true;
		}
		if (!isServiceHost(host)) {
			return false;
		}
		for (String domain : SERVICE_DOMAINS) {
			if (hv.verify(domain, session)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isServiceHost(String host) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		for (String domain : SERVICE_DOMAINS) {
			// For example, "API.WashCloud.example" lowers to "api.washcloud.example", which ends
			// with ".washcloud.example". The host "washcloud.example" matches the bare form, and
			// "xwashcloud.example" matches neither.
			if (h.endsWith(domain) || h.equals(domain.substring(1))) {
				return true;
			}
		}
		return false;
	}

}
