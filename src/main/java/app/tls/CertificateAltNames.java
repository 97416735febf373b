/*
 * Reads subject alternative names from an X.509 certificate, returning IP address entries first
 * and DNS name entries after them. getAltNamesOfType keeps only the entries whose type code
 * matches and whose value is non-null. The class also implements HostnameVerifier and exposes a
 * pattern for telling IP literals from host names.
 */
package app.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
* SSL 证书工具。
*/
public final class CertificateAltNames implements HostnameVerifier {

	public static List<String> getAltNames(X509Certificate x509Certificate) {
		// In the X.509 GeneralName codes, 7 is iPAddress and 2 is dNSName.
		List<String> ipSANs = getAltNamesOfType(x509Certificate, 7);
		List<String> dnsSANs = getAltNamesOfType(x509Certificate, 2);

		ArrayList<String> result = new ArrayList<String>(ipSANs.size() + dnsSANs.size());
		result.addAll(ipSANs);
		result.addAll(dnsSANs);
		return result;
	}

	public static List<String> getAltNamesOfType(X509Certificate x509Certificate, int type) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			Collection<?> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
			if (subjectAlternativeNames == null) {
				// A certificate without the extension, or one that fails to parse, gives an empty
				// list.
				return Collections.emptyList();
			}

			for (Object o : subjectAlternativeNames) {
				if (o == null)
					continue;

				// Each entry is a list whose first element is the Integer type and whose second is
				// the name.
				List<?> san = (List<?>) o;
				if (san == null || san.size() < 2)
					continue;

				Integer altNameType = (Integer) san.get(0);
				if (altNameType == null || altNameType != type)
					continue;

				String altName = (String) san.get(1);
				if (altName != null) {
					result.add(altName);
				}
			}
		} catch (CertificateParsingException e) {
			return Collections.emptyList();
		}

		return result;
	}

	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return false;
	}

	/**
	 * The first branch accepts hex digits around at least one colon (IPv6 form), and the second
	 * accepts only digits and dots, such as 10.0.0.1.
	 */
	public static final Pattern ipPattern = Pattern.compile( /* IPv6 */ "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|"
			+ "([\\d.]+)");
}
