/*
 * Maps the amounts that LimitLogicService inserts, sums per day and deletes by reference. Each
 * amount is one row.
 */
package com.obrorex.db.limits;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class for tbDbtpLimitTxn: an amount recorded against a customer's daily limit
 *
 */
@Entity(name = "com.obrorex.db.limits.tbDbtpLimitTxn")
@Table(
	name = "TB_DBTP_LIMIT_TXN"
)
@NamedQueries({
	// The customer's total of one type on one day: Param1 customer, Param2 type, Param3 day
	@NamedQuery(
		name  = "db.limits.tbDbtpLimitTxn.Select.DayTotal",
		query = " SELECT SUM(t.txnAmt) FROM com.obrorex.db.limits.tbDbtpLimitTxn t  WHERE t.customerId= :Param1 AND t.txnType= :Param2 AND t.txnDt= :Param3"
	),
	@NamedQuery(
		name  = "db.limits.tbDbtpLimitTxn.Delete.PK",
		query = " DELETE FROM com.obrorex.db.limits.tbDbtpLimitTxn t  WHERE t.txnRefNo= :Param1"
	),
})
public class tbDbtpLimitTxn implements Serializable {

  // The id is not generated. It is the caller's transaction reference and must be set before
  // persist, and it allows only one row per reference.
  @Id
  @Column(name = "TXN_REF_NO")
  private String txnRefNo;

  @Column(name = "CUSTOMER_ID")
  private String customerId;

  @Column(name = "TXN_TYPE")
  private String txnType;

  // The DayTotal query sums this column. Because it is a BigDecimal, the sum comes back as a
  // BigDecimal.
  @Column(name = "TXN_AMT")
  private BigDecimal txnAmt;

  // Only the date is stored, so the DayTotal query's equality on txnDt matches every row of one
  // calendar day.
  @Temporal(TemporalType.DATE)
  @Column(name = "TXN_DT")
  private Date txnDt;

  public void setTxnRefNo(String txnRefNo) {
    this.txnRefNo = txnRefNo;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public void setTxnType(String txnType) {
    this.txnType = txnType;
  }

  public void setTxnAmt(BigDecimal txnAmt) {
    this.txnAmt = txnAmt;
  }

  public void setTxnDt(Date txnDt) {
    this.txnDt = txnDt;
  }
}
