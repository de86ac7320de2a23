package com.obrorex.db.otp;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class for tbDbtpOtp: an OTP with the request payload that it completes
 *
 */
@Entity(name = "com.obrorex.db.otp.tbDbtpOtp")
@Table(
	name = "TB_DBTP_OTP"
)
@NamedQueries({
	@NamedQuery(
		name  = "db.otp.tbDbtpOtp.Select.PK",
		query = " SELECT t FROM com.obrorex.db.otp.tbDbtpOtp t  WHERE t.refNo= :Param1"
	),
	// Marks the OTP used at Param3 when Param2 matches it and it is not used yet
	@NamedQuery(
		name  = "db.otp.tbDbtpOtp.Update.Use",
		query = " UPDATE com.obrorex.db.otp.tbDbtpOtp t SET t.usedTs= :Param3 WHERE t.refNo= :Param1 AND t.otp= :Param2 AND t.usedTs IS NULL"
	),
})
public class tbDbtpOtp implements Serializable {

  // The identity column gives every OTP a new reference; the database keeps its count across runs
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "REF_NO")
  private Long refNo;

  @Column(name = "OTP")
  private String otp;

  // The whole JSON payload, as text
  @Lob
  @Column(name = "PAYLOAD")
  private String payload;

  @Column(name = "INTERFACE_ID")
  private String interfaceId;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "CREATED_TS")
  private Date createdTs;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "USED_TS")
  private Date usedTs;

  public Long getRefNo() {
    return this.refNo;
  }

  public String getOtp() {
    return this.otp;
  }

  public void setOtp(String otp) {
    this.otp = otp;
  }

  public String getPayload() {
    return this.payload;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }

  public String getInterfaceId() {
    return this.interfaceId;
  }

  public void setInterfaceId(String interfaceId) {
    this.interfaceId = interfaceId;
  }

  public void setCreatedTs(Date createdTs) {
    this.createdTs = createdTs;
  }
}
