/*
 * Shares JPA access among the services below. getEntityManager builds one EntityManagerFactory
 * lazily into a static field, then hands out a new EntityManager on each call, which the caller
 * must close. CreateTxnMaster stores a transaction-master row with status P through PostTxn, and
 * UpdateTxnMaster later loads that row by its reference to set a new status. PostTxn is the insert
 * path that all three entities here go through, and it turns any exception into a false result.
 */
package com.obrorex.db.common;

import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

public class Utils {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", Utils.class.toString());
	private static final String PERSISTENCE_UNIT = "obrorex";
	private static EntityManagerFactory gEntityManagerFactory = null;

	// One factory for the process; system properties (javax.persistence.jdbc.url) override the unit's settings
	public EntityManager getEntityManager() {
		if (gEntityManagerFactory == null) {
			gEntityManagerFactory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, System.getProperties());
		}
		return gEntityManagerFactory.createEntityManager();
	}

	public Date CreateTxnDate() {
		return new Date();
	}

	// Stores a pending transaction-master row and returns its new reference
	public String CreateTxnMaster(Message pMessage, String pCustomerId, BigDecimal pAmount, String pTxnType) {
		tbDbtpTxnMaster ltbDbtpTxnMaster = new tbDbtpTxnMaster();
		ltbDbtpTxnMaster.setCustomerId(pCustomerId);
		ltbDbtpTxnMaster.setTxnAmount(pAmount);
		ltbDbtpTxnMaster.setTxnType(pTxnType);
		ltbDbtpTxnMaster.setTxnStatus("P");
		ltbDbtpTxnMaster.setTxnDt(CreateTxnDate());
		// With IDENTITY generation the reference exists only once the row is inserted, so it is
		// read after PostTxn; a failed post gives null instead of a reference.
		return PostTxn(ltbDbtpTxnMaster, "New") ? String.valueOf(ltbDbtpTxnMaster.getTxnRefNo()) : null;
	}

	public void UpdateTxnMaster(Message pMessage, String pRefNo, String pStatus) {
		EntityManager lEntityManager = getEntityManager();
		Query ltbDbtpTxnMasterNQ = lEntityManager.createNamedQuery("db.common.tbDbtpTxnMaster.Select.PK");
		ltbDbtpTxnMasterNQ.setParameter("Param1", Long.valueOf(pRefNo));
		// getSingleResult throws when no row has the reference. The row found stays managed by
		// this manager, so setting the status between begin and commit is enough for the commit to
		// write it.
		tbDbtpTxnMaster ltbDbtpTxnMaster = (tbDbtpTxnMaster) ltbDbtpTxnMasterNQ.getSingleResult();
		lEntityManager.getTransaction().begin();
		ltbDbtpTxnMaster.setTxnStatus(pStatus);
		lEntityManager.getTransaction().commit();
		lEntityManager.close();
	}

	// Persists a new entity ("New", the one mode its callers use) in a transaction of its own
	public Boolean PostTxn(Object pEntity, String pMode) {
		Boolean lStatus = true;
		EntityManager lEntityManager = getEntityManager();
		try {
			lEntityManager.getTransaction().begin();
			lEntityManager.persist(pEntity);
			lEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.error("[FrameworkServices] => PostTxn " + pMode + " failed", ex);
			lStatus = false;
			// A failed commit can already have ended the transaction, and rolling back an inactive
			// one would throw from inside this handler.
			if (lEntityManager.getTransaction().isActive()) {
				lEntityManager.getTransaction().rollback();
			}
		}
		lEntityManager.close();
		return lStatus;
	}
}
