// Small working replacement of the bank's cash-management front-end, for trying and testing the plug-in.
package frontend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Answers the plug-in's messages from a ledger in memory, loaded from an accounts file
 * (account number, name, currency, opening balance). Settings: bank.port, bank.accounts.
 */
public class FrontEnd {

	private static class Account {
		String no;
		String name;
		String currency;
		BigDecimal balance;
		List<Element> movements = new ArrayList<>();
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, JSONArray> files = new HashMap<>();
	private final Map<String, List<Element>> batches = new HashMap<>();
	private long serialNo;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("bank.port", "8098"));
		start(port, Path.of(System.getProperty("bank.accounts", "stubs/bank/accounts.csv")));
		System.out.println("Bank front-end replacement listening on port " + port);
	}

	public static HttpServer start(int port, Path accountsFile) throws IOException {
		FrontEnd bank = new FrontEnd();
		List<String> lines = Files.readAllLines(accountsFile);
		for (String line : lines.subList(1, lines.size())) {
			String[] fields = line.split(",");
			Account account = new Account();
			account.no = fields[0];
			account.name = fields[1];
			account.currency = fields[2];
			account.balance = new BigDecimal(fields[3]);
			bank.accounts.put(account.no, account);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			byte[] reply;
			try (InputStream in = exchange.getRequestBody()) {
				reply = bank.answer(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	synchronized String answer(String request) {
		Element body = new Element("body");
		try {
			Element root = new SAXBuilder().build(new StringReader(request)).getRootElement();
			Element in = root.getChild("body");
			switch (root.getChild("head").getChildText("bizCode")) {
			case "01603020101A0008":
				Account account = account(in);
				add(body, "bookBal", account.balance);
				add(body, "avaliableBal", account.balance);
				break;
			case "01603020101A0007":
				String from = in.getChildText("startDate");
				String to = in.getChildText("endDate");
				page(account(in).movements.stream()
						.filter(m -> m.getChildText("trDate").compareTo(from) >= 0 && m.getChildText("trDate").compareTo(to) <= 0)
						.collect(Collectors.toList()), in, body);
				break;
			case "fileUpload":
				byte[] content = Base64.getDecoder().decode(in.getChildText("fileContent"));
				files.put(in.getChildText("fileName"), JSON.parseArray(new String(content, StandardCharsets.UTF_8)));
				break;
			case "01603020104B0214":
				pay(in);
				break;
			case "01603020104A0217":
				page(found(batches, in.getChildText("batchNo"), "batch"), in, body);
				break;
			default:
				throw new IllegalArgumentException("unknown business code");
			}
		} catch (Exception e) {
			return reply("9_9999", String.valueOf(e.getMessage()), null);
		}
		return reply("0_0000", "success", body);
	}

	private void pay(Element in) {
		Account payer = account(in);
		JSONArray rows = found(files, in.getChildText("file_name"), "file");
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < rows.size(); i++) {
			total = total.add(rows.getJSONObject(i).getBigDecimal("2").setScale(2));
		}
		if (rows.size() != Integer.parseInt(in.getChildText("totalCount"))
				|| total.compareTo(new BigDecimal(in.getChildText("totalAmt"))) != 0) {
			throw new IllegalArgumentException("file does not agree with totalCount and totalAmt");
		}
		List<Element> results = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.getJSONObject(i);
			BigDecimal amt = row.getBigDecimal("2").setScale(2);
			boolean paid = amt.signum() > 0 && amt.compareTo(payer.balance) <= 0;
			if (paid) {
				post(payer, "D", amt, row, row.getString("0"), row.getString("1"));
				Account payee = accounts.get(row.getString("0"));
				if (payee != null) {
					post(payee, "C", amt, row, payer.no, payer.name);
				}
			}
			Element dto = new Element("dto");
			add(dto, "oppAcctNo", row.getString("0"));
			add(dto, "oppAcctName", row.getString("1"));
			add(dto, "amt", amt);
			add(dto, "tfrStat", paid ? "S" : "F");
			results.add(dto);
		}
		batches.put(in.getChildText("batchNo"), results);
	}

	private void post(Account account, String drcrFlag, BigDecimal amt, JSONObject row, String oppAcctNo, String oppAcctName) {
		account.balance = "D".equals(drcrFlag) ? account.balance.subtract(amt) : account.balance.add(amt);
		LocalDateTime now = LocalDateTime.now();
		Element dto = new Element("dto");
		add(dto, "currency", account.currency);
		add(dto, "trDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
		add(dto, "trTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
		add(dto, "drcrFlag", drcrFlag);
		add(dto, "amt", amt);
		add(dto, "balance", account.balance);
		add(dto, "oppAcctNo", oppAcctNo);
		add(dto, "oppAcctName", oppAcctName);
		add(dto, "oppBankName", row.getString("3"));
		add(dto, "summary", row.getString("4"));
		add(dto, "hostSerialNo", ++serialNo);
		account.movements.add(dto);
	}

	private Account account(Element in) {
		Account account = accounts.get(in.getChildText("acctNo"));
		if (account == null || !account.currency.equals(in.getChildText("currency"))) {
			throw new IllegalArgumentException("unknown account " + in.getChildText("acctNo") + " " + in.getChildText("currency"));
		}
		return account;
	}

	private static <T> T found(Map<String, T> map, String key, String what) {
		if (!map.containsKey(key)) {
			throw new IllegalArgumentException("unknown " + what + " " + key);
		}
		return map.get(key);
	}

	private static void page(List<Element> rows, Element in, Element body) {
		int start = Integer.parseInt(in.getChildText("start")) - 1;
		int end = Math.min(start + Integer.parseInt(in.getChildText("size")), rows.size());
		Element array = new Element("array");
		for (Element row : rows.subList(Math.min(start, end), end)) {
			array.addContent(row.clone());
		}
		add(body, "total", rows.size());
		body.addContent(array);
	}

	private static void add(Element parent, String name, Object value) {
		parent.addContent(new Element(name).setText(String.valueOf(value)));
	}

	private static String reply(String retCode, String retMsg, Element body) {
		Element head = new Element("head");
		add(head, "retCode", retCode);
		add(head, "retMsg", retMsg);
		Element root = new Element("root").addContent(head);
		if (body != null) {
			root.addContent(body);
		}
		return new XMLOutputter().outputString(new Document(root));
	}
}
