/*
 * Runs each service end to end against the in-memory bank front-end, then feeds hand-built replies
 * to parse to check the rules the jobs rest on. The bank starts once for the class and keeps one
 * ledger for every test, so each test that moves money uses its own payer account and batch
 * number. pay submits a batch through the payment service, batch only builds one, and reply builds
 * a bank envelope with a chosen retCode and body.
 */
package kd.ebg.aqap.banks.xmb.cmp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import frontend.FrontEnd;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.xmb.cmp.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.xmb.cmp.services.detail.DetailImpl;
import kd.ebg.aqap.banks.xmb.cmp.services.payment.salary.PaymentImpl;
import kd.ebg.aqap.banks.xmb.cmp.services.payment.salary.QueryPayImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job as the host runs it against the bank replacement, then the rules the jobs rest on.
 */
public class JobsTest {

	private static HttpServer bank;

	@BeforeClass
	public static void startBank() throws IOException {
		// Port 0 lets the system pick a free port, and bank.url is then set from the port actually
		// bound, before any test sends.
		bank = FrontEnd.start(0, Path.of("stubs/bank/accounts.csv"));
		System.setProperty("bank.url", "http://localhost:" + bank.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopBank() {
		bank.stop(0);
	}

	@Test
	public void balanceIsSentWithTheFormHeaderAndReadFromTheReply() {
		BalanceImpl impl = new BalanceImpl();
		ConnectionFactory factory = new ConnectionFactory();
		impl.configFactory(factory);
		assertEquals("application/x-www-form-urlencoded", factory.getHttpHeader("Content-Type"));
		BankBalanceRequest request = new BankBalanceRequest(new BankAcnt("6001", null), "CNY");
		// No test pays from or to 6001, so its opening balance from accounts.csv stays; BigDecimal
		// equals also compares scale, so the parsed value must be 100000.00, not 100000.
		assertEquals(new BigDecimal("100000.00"), impl.parse(request, factory.send(impl.pack(request))).getBalances().get(0).getCurrentBalance());
	}

	@Test
	public void paymentUploadsItsFileAndIsSubmitted() {
		// The bank refuses a payment whose file it has not received, and a refused reply would
		// leave UNKNOWN, so SUBMITED on every row shows the upload went before the payment
		// message.
		for (PaymentInfo paymentInfo : pay("P1", "6004", "9001:Zhao:10", "9002:Qian:20.5").getPaymentInfos()) {
			assertEquals(PaymentState.SUBMITED, paymentInfo.getPaymentState());
		}
	}

	@Test
	public void queryPagesByTenAndMatchesAmountsAtTheBanksScale() throws ReflectiveOperationException {
		// Twelve payments from 6003: ten of 1, then 100.5 and 500. Page starts 1 and 11 show the
		// query asks for ten rows a page, so the second page holds the last two. The bank answers
		// amounts at scale 2 (100.50, 500.00), so matching its rows to the requested ones must not
		// depend on scale. The 500 row fails because the bank pays a row only when it is positive
		// and within the payer's remaining balance.
		List<String> payees = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			payees.add("80" + i + ":Payee" + i + ":1");
		}
		payees.add("9001:Zhao:100.5");
		payees.add("9002:Qian:500");
		BankPayRequest request = pay("Q1", "6003", payees.toArray(new String[0]));
		QueryPayImpl impl = (QueryPayImpl) new PaymentImpl().defaultQueryClass().getDeclaredConstructor().newInstance();
		ConnectionFactory factory = new ConnectionFactory();
		impl.configFactory(factory);
		List<String> starts = new ArrayList<>();
		do {
			starts.add(impl.getCurrentPage());
			impl.parse(request, factory.send(impl.pack(request)));
		} while (!impl.isLastPage());
		assertEquals(List.of("1", "11"), starts);
		assertEquals(PaymentState.SUCCESS, request.getPaymentInfos().get(10).getPaymentState());
		assertEquals(PaymentState.FAIL, request.getPaymentInfos().get(11).getPaymentState());
	}

	@Test
	public void detailPagesByFifteen() {
		String[] payees = new String[16];
		// Sixteen payments from 6002 today each post one debit movement, so a detail query for
		// today returns 15 rows and then 1, and the short second page ends paging.
		for (int i = 0; i < payees.length; i++) {
			payees[i] = "7" + i + ":Payee" + i + ":1." + i;
		}
		pay("D1", "6002", payees);
		DetailImpl impl = new DetailImpl();
		ConnectionFactory factory = new ConnectionFactory();
		impl.configFactory(factory);
		BankDetailRequest request = new BankDetailRequest(new BankAcnt("6002", null), "CNY", LocalDate.now(), LocalDate.now());
		List<Integer> sizes = new ArrayList<>();
		do {
			sizes.add(impl.parse(request, factory.send(impl.pack(request))).getDetails().size());
		} while (!impl.isLastPage());
		assertEquals(List.of(15, 1), sizes);
	}

	@Test
	public void detailFlagsMissingTimeAndDuplicateReceipts() {
		// The two credit rows are identical and lack trTime: the time falls back to midnight of
		// trDate, and the second row gets the first's receipt number plus -0001 so the two stay
		// distinct; the flag puts amt on one side and BigDecimal.ZERO, at scale 0, on the other.
		String credit = "<dto><trDate>20261201</trDate><drcrFlag>C</drcrFlag><amt>5</amt></dto>";
		String debit = "<dto><trDate>20261201</trDate><trTime>101500</trTime><drcrFlag>D</drcrFlag><amt>7</amt></dto>";
		List<DetailInfo> details = new DetailImpl().parse(detailRequest(), reply("0_0000", "<array>" + credit + credit + debit + "</array>")).getDetails();
		assertEquals(new BigDecimal("5"), details.get(0).getCreditAmount());
		assertEquals(BigDecimal.ZERO, details.get(0).getDebitAmount());
		assertEquals(LocalDateTime.of(2026, 12, 1, 0, 0), details.get(0).getTransTime());
		assertEquals(details.get(0).getReceiptNo() + "-0001", details.get(1).getReceiptNo());
		assertEquals(new BigDecimal("7"), details.get(2).getDebitAmount());
		assertEquals(BigDecimal.ZERO, details.get(2).getCreditAmount());
		assertEquals(LocalDateTime.of(2026, 12, 1, 10, 15), details.get(2).getTransTime());
	}

	@Test
	public void refusedRepliesThrowForBalanceAndDetailAndEndDetailPaging() {
		// A 9_9999 reply makes balance and detail parsing throw, and the failed detail parse still
		// marks the last page, so a host paging loop stops instead of sending again.
		BankBalanceRequest balanceRequest = new BankBalanceRequest(new BankAcnt("6001", null), "CNY");
		assertThrows(EBServiceException.class, () -> new BalanceImpl().parse(balanceRequest, reply("9_9999", "<bookBal>1</bookBal>")));
		DetailImpl impl = new DetailImpl();
		assertThrows(EBServiceException.class, () -> impl.parse(detailRequest(), reply("9_9999", "")));
		assertTrue(impl.isLastPage());
	}

	@Test
	public void repliesOtherThanSuccessMakePaymentsUnknown() {
		// Payment and query parsing do not throw on a refused reply; they set each payment UNKNOWN
		// instead.
		BankPayRequest request = batch("U1", "6004", "9001:Zhao:10");
		new PaymentImpl().parse(request, reply("9_9999", ""));
		assertEquals(PaymentState.UNKNOWN, request.getPaymentInfos().get(0).getPaymentState());
		request = batch("U1", "6004", "9001:Zhao:10");
		new QueryPayImpl().parse(request, reply("9_9999", ""));
		assertEquals(PaymentState.UNKNOWN, request.getPaymentInfos().get(0).getPaymentState());
	}

	@Test
	public void queryPageReachingTheTotalIsTheLast() {
		// A first page reporting a total of 10 must end paging, since one page holds ten rows.
		QueryPayImpl impl = new QueryPayImpl();
		impl.parse(batch("T1", "6004", "9001:Zhao:10"), reply("0_0000", "<total>10</total><array/>"));
		assertTrue(impl.isLastPage());
	}

	private static BankDetailRequest detailRequest() {
		return new BankDetailRequest(new BankAcnt("6001", null), "CNY", LocalDate.now(), LocalDate.now());
	}

	private static String reply(String retCode, String body) {
		return "<root><head><retCode>" + retCode + "</retCode><retMsg>m</retMsg></head><body>" + body + "</body></root>";
	}

	/**
	 * Sends the batch through the payment service and returns the same request, whose PaymentInfo
	 * objects parse has updated.
	 */
	private static BankPayRequest pay(String batchNo, String accNo, String... payees) {
		BankPayRequest request = batch(batchNo, accNo, payees);
		PaymentImpl impl = new PaymentImpl();
		ConnectionFactory factory = new ConnectionFactory();
		impl.configFactory(factory);
		impl.parse(request, factory.send(impl.pack(request)));
		return request;
	}

	/**
	 * Builds a batch without sending it: every row gets the same batch number, payer, CNY and the
	 * summary salary, and each payee string splits as ACCNO:NAME:AMOUNT.
	 */
	private static BankPayRequest batch(String batchNo, String accNo, String... payees) {
		List<PaymentInfo> paymentInfos = new ArrayList<>();
		for (String payee : payees) {
			String[] fields = payee.split(":");
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setBankBatchSeqId(batchNo);
			paymentInfo.setAccNo(accNo);
			paymentInfo.setCurrency("CNY");
			paymentInfo.setExplanation("salary");
			paymentInfo.setIncomeAccNo(fields[0]);
			paymentInfo.setIncomeAccName(fields[1]);
			paymentInfo.setAmount(new BigDecimal(fields[2]));
			paymentInfos.add(paymentInfo);
		}
		return new BankPayRequest(paymentInfos);
	}
}
