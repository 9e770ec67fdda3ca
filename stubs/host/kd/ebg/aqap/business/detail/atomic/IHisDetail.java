// Stand-in for the host framework that loads this plug-in.
package kd.ebg.aqap.business.detail.atomic;

/**
 * Marks a detail query that also serves past dates.
 */
public interface IHisDetail {
}
