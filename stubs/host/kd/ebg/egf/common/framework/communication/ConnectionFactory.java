// Stand-in for the host framework that loads this plug-in.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.exception.EBServiceException;

/**
 * Posts a message to the bank's URL, the setting bank.url, with the headers that configFactory set.
 */
public class ConnectionFactory {

	private final Map<String, String> httpHeaders = new LinkedHashMap<>();

	public void setHttpHeader(String name, String value) {
		httpHeaders.put(name, value);
	}

	public String getHttpHeader(String name) {
		return httpHeaders.get(name);
	}

	public String send(String message) {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("bank.url", "http://localhost:8098/")))
				.POST(HttpRequest.BodyPublishers.ofString(message, StandardCharsets.UTF_8));
		httpHeaders.forEach(request::header);
		try {
			return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		} catch (IOException | InterruptedException e) {
			throw new EBServiceException("Bank connection failed: " + e, e);
		}
	}
}
