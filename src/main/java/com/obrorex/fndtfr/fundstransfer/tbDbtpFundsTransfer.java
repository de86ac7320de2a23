/*
 * Maps one row of TB_DBTP_FUNDS_TRANSFER to a JPA entity and to a JSON object, so one instance can
 * be loaded by the persistence provider and also read or written by Jackson. Every column is a
 * private field with both a @Column name and a @JsonProperty name. Plain accessors sit over each
 * field with no logic between them. Three date fields carry extra annotations: one is stored as a
 * date only and two as full timestamps, each with a fixed JSON string pattern. Identity rests on
 * txnRefNo alone: it is the primary key, the PK named query filters on it, and equals and hashCode
 * compare and hash only that field.
 */
package com.obrorex.fndtfr.fundstransfer;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class for tbDbtpFundsTransfer
 *
 */
@Entity(name = "com.obrorex.fndtfr.fundstransfer.tbDbtpFundsTransfer")
@Table(
	name = "TB_DBTP_FUNDS_TRANSFER"
)
@NamedQueries({
	// Callers create named queries by the string name given here, so renaming one breaks any
	// caller that asks for it by the old name. Select.PK needs a parameter named Param1 bound to a
	// transaction reference, and it returns at most one row because txnRefNo is the primary key.
	// Select.ALL and Select.Parent have no WHERE clause and return every row.
	@NamedQuery(
		name  = "fndtfr.fundstransfer.tbDbtpFundsTransfer.Select.ALL",
		query = " SELECT t FROM com.obrorex.fndtfr.fundstransfer.tbDbtpFundsTransfer t "
	),
	@NamedQuery(
		name  = "fndtfr.fundstransfer.tbDbtpFundsTransfer.Select.PK",
		query = " SELECT t FROM com.obrorex.fndtfr.fundstransfer.tbDbtpFundsTransfer t  WHERE t.txnRefNo= :Param1"
	),
	@NamedQuery(
		name  = "fndtfr.fundstransfer.tbDbtpFundsTransfer.Select.Parent",
		query = " SELECT t FROM com.obrorex.fndtfr.fundstransfer.tbDbtpFundsTransfer t "
	),
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbtpFundsTransfer implements Serializable {

  // Primary key, assigned by the caller because no generation strategy is declared, so it must be
  // set before the entity is persisted. Placing @Id on a field makes JPA use field access for the
  // whole entity: the provider reads and writes these fields directly and does not call the
  // accessors below.
  @Id
  @Column(name = "TXN_REF_NO")
	@JsonProperty(value="txnRefNo")
  private String txnRefNo;

  // Each JSON name matches its field name. Because the class is marked to ignore unknown
  // properties, a request body with extra keys still maps without error, and any field the body
  // lacks stays null.
  @Column(name = "CUSTOMER_ID")
	@JsonProperty(value="customerId")
  private String customerId;

  @Column(name = "BENEFICIARY_ID")
	@JsonProperty(value="beneficiaryId")
  private String beneficiaryId;

  @Column(name = "BENEFICIARY_TYPE")
	@JsonProperty(value="beneficiaryType")
  private String beneficiaryType;

  @Column(name = "MODE_OF_TRANSFER")
	@JsonProperty(value="modeOfTransfer")
  private String modeOfTransfer;

  @Column(name = "FROM_ACCOUNT_NO")
	@JsonProperty(value="fromAccountNo")
  private String fromAccountNo;

  @Column(name = "BENEFICIARY_NAME")
	@JsonProperty(value="beneficiaryName")
  private String beneficiaryName;

  @Column(name = "BENEFICIARY_SHORT_NAME")
	@JsonProperty(value="beneficiaryShortName")
  private String beneficiaryShortName;

  @Column(name = "BENEFICIARY_ACCOUNT_NO")
	@JsonProperty(value="beneficiaryAccountNo")
  private String beneficiaryAccountNo;

  // BigDecimal keeps an amount such as 1500.25 with its exact decimal digits instead of a binary
  // approximation. No precision or scale is declared here, so the database column alone limits
  // what can be stored.
  @Column(name = "TRANSFER_AMOUNT")
	@JsonProperty(value="transferAmount")
  private BigDecimal transferAmount;

  @Column(name = "REMARKS")
	@JsonProperty(value="remarks")
  private String remarks;

  @Column(name = "BENEFICIARY_IFSC")
	@JsonProperty(value="beneficiaryIfsc")
  private String beneficiaryIfsc;

  @Column(name = "BENEFICIARY_ACCOUNT_TYPE")
	@JsonProperty(value="beneficiaryAccountType")
  private String beneficiaryAccountType;

  @Column(name = "BENEFICIARY_MOBILENUMBER")
	@JsonProperty(value="beneficiaryMobilenumber")
  private String beneficiaryMobilenumber;

  @Column(name = "BENEFICIARY_MMID")
	@JsonProperty(value="beneficiaryMmid")
  private String beneficiaryMmid;

  @Column(name = "BENEFICIARY_VPA")
	@JsonProperty(value="beneficiaryVpa")
  private String beneficiaryVpa;

  @Column(name = "BENEFICIARY_AADHAR_NO")
	@JsonProperty(value="beneficiaryAadharNo")
  private String beneficiaryAadharNo;

  @Column(name = "BENEFICIARY_EMAIL")
	@JsonProperty(value="beneficiaryEmail")
  private String beneficiaryEmail;

  @Column(name = "BENEFICIARY_BANK_NAME")
	@JsonProperty(value="beneficiaryBankName")
  private String beneficiaryBankName;

  @Column(name = "BENEFICIARY_BANK_ADDRESS")
	@JsonProperty(value="beneficiaryBankAddress")
  private String beneficiaryBankAddress;

  @Column(name = "BENEFICIARY_BIC")
	@JsonProperty(value="beneficiaryBic")
  private String beneficiaryBic;

  @Column(name = "BENEFICIARY_ADDR1")
	@JsonProperty(value="beneficiaryAddr1")
  private String beneficiaryAddr1;

  @Column(name = "BENEFICIARY_ADDR2")
	@JsonProperty(value="beneficiaryAddr2")
  private String beneficiaryAddr2;

  @Column(name = "BENEFICIARY_ADDR3")
	@JsonProperty(value="beneficiaryAddr3")
  private String beneficiaryAddr3;

  @Column(name = "BENEFICIARY_ADDR4")
	@JsonProperty(value="beneficiaryAddr4")
  private String beneficiaryAddr4;

  @Column(name = "BENEFICIARY_CHARGEWHOM")
	@JsonProperty(value="beneficiaryChargewhom")
  private String beneficiaryChargewhom;

  // TemporalType.DATE keeps only the calendar date, so any time of day on a Date set here is
  // dropped on save and reads back as midnight. The JSON pattern likewise writes and parses only
  // year, month and day, so a value with a time part fails to parse.
  @Temporal(TemporalType.DATE)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
  @Column(name = "TRANSFER_DT")
	@JsonProperty(value="transferDt")
  private Date transferDt;

  @Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty(value="authenticationType")
  private String authenticationType;

  @Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty(value="authenticationTarget")
  private String authenticationTarget;

  // The column keeps a full timestamp, and the JSON pattern carries the time of day with it.
  @Temporal(TemporalType.TIMESTAMP)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
  @Column(name = "AUTHENTICATION_TS")
	@JsonProperty(value="authenticationTs")
  private Date authenticationTs;

  // A plain string with no enum or check in this class, so any text the caller sets is written to
  // the column as is.
  @Column(name = "TXN_STAGE")
	@JsonProperty(value="txnStage")
  private String txnStage;

  @Column(name = "EXTERNAL_REF_NO")
	@JsonProperty(value="externalRefNo")
  private String externalRefNo;

  @Column(name = "EXTERNAL_STATUS")
	@JsonProperty(value="externalStatus")
  private String externalStatus;

  @Column(name = "EXTERNAL_ERROR")
	@JsonProperty(value="externalError")
  private String externalError;

  // Like transferAmount this is a BigDecimal. A null column loads as null rather than zero, so
  // callers that add it to the transfer amount must handle the null case themselves.
  @Column(name = "EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty(value="externalChargeAmount")
  private BigDecimal externalChargeAmount;

  // The five custom fields are plain strings. This class puts no format or length rule on them, so
  // they carry whatever text the column and the JSON hold.
  @Column(name = "CUSTOM_FIELD_1")
	@JsonProperty(value="customField1")
  private String customField1;

  @Column(name = "CUSTOM_FIELD_2")
	@JsonProperty(value="customField2")
  private String customField2;

  @Column(name = "CUSTOM_FIELD_3")
	@JsonProperty(value="customField3")
  private String customField3;

  @Column(name = "CUSTOM_FIELD_4")
	@JsonProperty(value="customField4")
  private String customField4;

  @Column(name = "CUSTOM_FIELD_5")
	@JsonProperty(value="customField5")
  private String customField5;

  // As authenticationTs: the database and JSON both keep the time.
  @Temporal(TemporalType.TIMESTAMP)
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
  @Column(name = "SCHEDULE_DATE")
	@JsonProperty(value="scheduleDate")
  private Date scheduleDate;

  // Each accessor only reads or writes its field. With field access in force, these methods serve
  // application code and Jackson, not the persistence provider's loading of rows.
  public String getTxnRefNo() {
    return this.txnRefNo;
  }

  // Changing the reference changes both equals and hashCode. An instance already held in a HashSet
  // or used as a HashMap key can no longer be found after this setter runs, so set the reference
  // before the instance goes into such a collection.
  public void setTxnRefNo(String txnRefNo) {
    this.txnRefNo = txnRefNo;
  }

  public String getCustomerId() {
    return this.customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getBeneficiaryId() {
    return this.beneficiaryId;
  }

  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public String getBeneficiaryType() {
    return this.beneficiaryType;
  }

  public void setBeneficiaryType(String beneficiaryType) {
    this.beneficiaryType = beneficiaryType;
  }

  public String getModeOfTransfer() {
    return this.modeOfTransfer;
  }

  public void setModeOfTransfer(String modeOfTransfer) {
    this.modeOfTransfer = modeOfTransfer;
  }

  public String getFromAccountNo() {
    return this.fromAccountNo;
  }

  public void setFromAccountNo(String fromAccountNo) {
    this.fromAccountNo = fromAccountNo;
  }

  public String getBeneficiaryName() {
    return this.beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public String getBeneficiaryShortName() {
    return this.beneficiaryShortName;
  }

  public void setBeneficiaryShortName(String beneficiaryShortName) {
    this.beneficiaryShortName = beneficiaryShortName;
  }

  public String getBeneficiaryAccountNo() {
    return this.beneficiaryAccountNo;
  }

  public void setBeneficiaryAccountNo(String beneficiaryAccountNo) {
    this.beneficiaryAccountNo = beneficiaryAccountNo;
  }

  // Returns the stored object itself. The caller gets the same BigDecimal the field holds, which
  // cannot change because BigDecimal is immutable.
  public BigDecimal getTransferAmount() {
    return this.transferAmount;
  }

  public void setTransferAmount(BigDecimal transferAmount) {
    this.transferAmount = transferAmount;
  }

  public String getRemarks() {
    return this.remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getBeneficiaryIfsc() {
    return this.beneficiaryIfsc;
  }

  public void setBeneficiaryIfsc(String beneficiaryIfsc) {
    this.beneficiaryIfsc = beneficiaryIfsc;
  }

  public String getBeneficiaryAccountType() {
    return this.beneficiaryAccountType;
  }

  public void setBeneficiaryAccountType(String beneficiaryAccountType) {
    this.beneficiaryAccountType = beneficiaryAccountType;
  }

  public String getBeneficiaryMobilenumber() {
    return this.beneficiaryMobilenumber;
  }

  public void setBeneficiaryMobilenumber(String beneficiaryMobilenumber) {
    this.beneficiaryMobilenumber = beneficiaryMobilenumber;
  }

  public String getBeneficiaryMmid() {
    return this.beneficiaryMmid;
  }

  public void setBeneficiaryMmid(String beneficiaryMmid) {
    this.beneficiaryMmid = beneficiaryMmid;
  }

  public String getBeneficiaryVpa() {
    return this.beneficiaryVpa;
  }

  public void setBeneficiaryVpa(String beneficiaryVpa) {
    this.beneficiaryVpa = beneficiaryVpa;
  }

  public String getBeneficiaryAadharNo() {
    return this.beneficiaryAadharNo;
  }

  public void setBeneficiaryAadharNo(String beneficiaryAadharNo) {
    this.beneficiaryAadharNo = beneficiaryAadharNo;
  }

  public String getBeneficiaryEmail() {
    return this.beneficiaryEmail;
  }

  public void setBeneficiaryEmail(String beneficiaryEmail) {
    this.beneficiaryEmail = beneficiaryEmail;
  }

  public String getBeneficiaryBankName() {
    return this.beneficiaryBankName;
  }

  public void setBeneficiaryBankName(String beneficiaryBankName) {
    this.beneficiaryBankName = beneficiaryBankName;
  }

  public String getBeneficiaryBankAddress() {
    return this.beneficiaryBankAddress;
  }

  public void setBeneficiaryBankAddress(String beneficiaryBankAddress) {
    this.beneficiaryBankAddress = beneficiaryBankAddress;
  }

  public String getBeneficiaryBic() {
    return this.beneficiaryBic;
  }

  public void setBeneficiaryBic(String beneficiaryBic) {
    this.beneficiaryBic = beneficiaryBic;
  }

  public String getBeneficiaryAddr1() {
    return this.beneficiaryAddr1;
  }

  public void setBeneficiaryAddr1(String beneficiaryAddr1) {
    this.beneficiaryAddr1 = beneficiaryAddr1;
  }

  public String getBeneficiaryAddr2() {
    return this.beneficiaryAddr2;
  }

  public void setBeneficiaryAddr2(String beneficiaryAddr2) {
    this.beneficiaryAddr2 = beneficiaryAddr2;
  }

  public String getBeneficiaryAddr3() {
    return this.beneficiaryAddr3;
  }

  public void setBeneficiaryAddr3(String beneficiaryAddr3) {
    this.beneficiaryAddr3 = beneficiaryAddr3;
  }

  public String getBeneficiaryAddr4() {
    return this.beneficiaryAddr4;
  }

  public void setBeneficiaryAddr4(String beneficiaryAddr4) {
    this.beneficiaryAddr4 = beneficiaryAddr4;
  }

  public String getBeneficiaryChargewhom() {
    return this.beneficiaryChargewhom;
  }

  public void setBeneficiaryChargewhom(String beneficiaryChargewhom) {
    this.beneficiaryChargewhom = beneficiaryChargewhom;
  }

  // Returns the field's own Date. Because Date is mutable, a caller that changes the returned
  // object also changes this entity's transfer date.
  public Date getTransferDt() {
    return this.transferDt;
  }

  // Stores the given Date without copying it. A later change to the caller's object also shows up
  // in this entity.
  public void setTransferDt(Date transferDt) {
    this.transferDt = transferDt;
  }

  public String getAuthenticationType() {
    return this.authenticationType;
  }

  public void setAuthenticationType(String authenticationType) {
    this.authenticationType = authenticationType;
  }

  public String getAuthenticationTarget() {
    return this.authenticationTarget;
  }

  public void setAuthenticationTarget(String authenticationTarget) {
    this.authenticationTarget = authenticationTarget;
  }

  public Date getAuthenticationTs() {
    return this.authenticationTs;
  }

  public void setAuthenticationTs(Date authenticationTs) {
    this.authenticationTs = authenticationTs;
  }

  public String getTxnStage() {
    return this.txnStage;
  }

  public void setTxnStage(String txnStage) {
    this.txnStage = txnStage;
  }

  public String getExternalRefNo() {
    return this.externalRefNo;
  }

  public void setExternalRefNo(String externalRefNo) {
    this.externalRefNo = externalRefNo;
  }

  public String getExternalStatus() {
    return this.externalStatus;
  }

  public void setExternalStatus(String externalStatus) {
    this.externalStatus = externalStatus;
  }

  public String getExternalError() {
    return this.externalError;
  }

  public void setExternalError(String externalError) {
    this.externalError = externalError;
  }

  public BigDecimal getExternalChargeAmount() {
    return this.externalChargeAmount;
  }

  public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
    this.externalChargeAmount = externalChargeAmount;
  }

  public String getCustomField1() {
    return this.customField1;
  }

  public void setCustomField1(String customField1) {
    this.customField1 = customField1;
  }

  public String getCustomField2() {
    return this.customField2;
  }

  public void setCustomField2(String customField2) {
    this.customField2 = customField2;
  }

  public String getCustomField3() {
    return this.customField3;
  }

  public void setCustomField3(String customField3) {
    this.customField3 = customField3;
  }

  public String getCustomField4() {
    return this.customField4;
  }

  public void setCustomField4(String customField4) {
    this.customField4 = customField4;
  }

  public String getCustomField5() {
    return this.customField5;
  }

  public void setCustomField5(String customField5) {
    this.customField5 = customField5;
  }

  public Date getScheduleDate() {
    return this.scheduleDate;
  }

  public void setScheduleDate(Date scheduleDate) {
    this.scheduleDate = scheduleDate;
  }

  @Override
  public boolean equals(Object obj) {
    // Starts as false, so any case that does not match below, including a null argument that fails
    // the instanceof test, returns false.
    boolean equal = false;

    if (this == obj) {
      equal = true;
    } else if (obj instanceof tbDbtpFundsTransfer) {
      tbDbtpFundsTransfer other = (tbDbtpFundsTransfer) obj;
      try {
        // Objects.equals treats two nulls as equal. Two new instances that both have no reference
        // set therefore compare equal, and this agrees with hashCode, which gives both of them
        // 527.
        if (Objects.equals(this.txnRefNo, other.txnRefNo)) {
          equal = true;
        }
      } catch (Exception ex) {
        equal = false;
        ex.printStackTrace();
      }
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Starts from 17 and folds in txnRefNo with the multiplier 31. A null reference gives 17 * 31
    // + 0 = 527. A reference "A" (String hash 65) gives 527 + 65 = 592. Only txnRefNo feeds the
    // hash, as in equals, so equal objects always produce the same hash. Overflow on a large
    // String hash simply wraps around as int arithmetic does.
    final int prime = 31;
    int hash = 17;

    if (this.txnRefNo != null) {
      hash = hash * prime + this.txnRefNo.hashCode();
    } else {
      // The null branch adds zero, so every instance without a reference hashes to 527 and they
      // all fall into the same hash bucket.
      hash = hash * prime + 0;
    }
    return hash;
  }
}
