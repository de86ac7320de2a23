package com.obrorex.db.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class for tbDbtpTxnMaster: one row a transaction, under its reference
 *
 */
@Entity(name = "com.obrorex.db.common.tbDbtpTxnMaster")
@Table(
	name = "TB_DBTP_TXN_MASTER"
)
@NamedQueries({
	@NamedQuery(
		name  = "db.common.tbDbtpTxnMaster.Select.PK",
		query = " SELECT t FROM com.obrorex.db.common.tbDbtpTxnMaster t  WHERE t.txnRefNo= :Param1"
	),
})
public class tbDbtpTxnMaster implements Serializable {

  // The identity column gives every row a new reference; the database keeps its count across runs
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "TXN_REF_NO")
  private Long txnRefNo;

  @Column(name = "CUSTOMER_ID")
  private String customerId;

  @Column(name = "TXN_AMOUNT")
  private BigDecimal txnAmount;

  @Column(name = "TXN_TYPE")
  private String txnType;

  // P while pending, then S for success or F for failure
  @Column(name = "TXN_STATUS")
  private String txnStatus;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "TXN_DT")
  private Date txnDt;

  public Long getTxnRefNo() {
    return this.txnRefNo;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public void setTxnAmount(BigDecimal txnAmount) {
    this.txnAmount = txnAmount;
  }

  public void setTxnType(String txnType) {
    this.txnType = txnType;
  }

  public String getTxnStatus() {
    return this.txnStatus;
  }

  public void setTxnStatus(String txnStatus) {
    this.txnStatus = txnStatus;
  }

  public void setTxnDt(Date txnDt) {
    this.txnDt = txnDt;
  }
}
