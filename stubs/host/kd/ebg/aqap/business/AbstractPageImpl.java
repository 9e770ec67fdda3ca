// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business;

/**
 * Paging state of a query: the host sends the next request while the last page has not been seen.
 */
public abstract class AbstractPageImpl extends AbstractImpl {

	private String currentPage = "1";
	private boolean lastPage;

	public String getCurrentPage() { return currentPage; }
	public void setCurrentPage(int currentPage) { this.currentPage = String.valueOf(currentPage); }
	public boolean isLastPage() { return lastPage; }
	public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
}
