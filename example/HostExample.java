// Example of the host's part: builds the request, calls configFactory and pack, sends, parses and pages.
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.xmb.cmp.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.xmb.cmp.services.detail.DetailImpl;
import kd.ebg.aqap.banks.xmb.cmp.services.payment.salary.PaymentImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImplWithPage;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;

/**
 * balance ACCNO CURRENCY | detail ACCNO CURRENCY FROM TO | pay|query BATCHNO ACCNO ACCNAME CURRENCY SUMMARY ACCNO:NAME:AMOUNT...
 */
public class HostExample {

	/**
	 * Each branch configures the factory with its service before sending, so the plug-in's headers
	 * go out with the request, and the reply of send goes straight back into parse with the same
	 * request object; no arguments at all make args[0] throw ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws ReflectiveOperationException {
		ConnectionFactory factory = new ConnectionFactory();
		switch (args[0]) {
		case "balance": {
			BalanceImpl impl = new BalanceImpl();
			impl.configFactory(factory);
			BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(args[1], null), args[2]);
			System.out.println(impl.parse(request, factory.send(impl.pack(request))).getBalances());
			break;
		}
		case "detail": {
			DetailImpl impl = new DetailImpl();
			impl.configFactory(factory);
			BankDetailRequest request = new BankDetailRequest(new BankAcnt(args[1], null), args[2],
					LocalDateUtil.parserDate(args[3]), LocalDateUtil.parserDate(args[4]));
			// A do-while sends at least one page and stops only once parse has marked the last
			// page, so the same impl must serve every page to keep its page state.
			do {
				System.out.println("start " + impl.getCurrentPage());
				impl.parse(request, factory.send(impl.pack(request))).getDetails().forEach(System.out::println);
			} while (!impl.isLastPage());
			break;
		}
		case "pay": {
			PaymentImpl impl = new PaymentImpl();
			impl.configFactory(factory);
			BankPayRequest request = payRequest(args);
			impl.parse(request, factory.send(impl.pack(request))).getPaymentInfos().forEach(System.out::println);
			break;
		}
		case "query": {
			// The query service is reached through the payment service's defaultQueryClass and
			// built by its no-argument constructor, which is why main declares
			// ReflectiveOperationException.
			IQueryPay impl = new PaymentImpl().defaultQueryClass().getDeclaredConstructor().newInstance();
			// The cast reaches configFactory and the page state; it throws ClassCastException if
			// the query class does not extend the paging base.
			AbstractQueryPayImplWithPage paging = (AbstractQueryPayImplWithPage) impl;
			paging.configFactory(factory);
			BankPayRequest request = payRequest(args);
			do {
				impl.parse(request, factory.send(impl.pack(request)));
			} while (!paging.isLastPage());
			// Results come from the request after the loop because the query writes payment states
			// into the request's own PaymentInfo objects, page by page.
			request.getPaymentInfos().forEach(System.out::println);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown command " + args[0]);
		}
	}

	/**
	 * Arguments 1 to 5 give every payment the same batch, payer and summary, and each argument
	 * from index 6 splits as ACCNO:NAME:AMOUNT, so 9001:Zhao:10 pays 10 to account 9001 named
	 * Zhao; fewer than three parts throws, and no payee arguments give an empty request.
	 */
	private static BankPayRequest payRequest(String[] args) {
		List<PaymentInfo> paymentInfos = new ArrayList<>();
		for (int i = 6; i < args.length; i++) {
			String[] payee = args[i].split(":");
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setBankBatchSeqId(args[1]);
			paymentInfo.setAccNo(args[2]);
			paymentInfo.setAccName(args[3]);
			paymentInfo.setCurrency(args[4]);
			paymentInfo.setExplanation(args[5]);
			paymentInfo.setIncomeAccNo(payee[0]);
			paymentInfo.setIncomeAccName(payee[1]);
			paymentInfo.setAmount(new BigDecimal(payee[2]));
			paymentInfos.add(paymentInfo);
		}
		return new BankPayRequest(paymentInfos);
	}
}
