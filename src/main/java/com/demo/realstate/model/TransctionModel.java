/*
 * Holds the decoded transaction history answer: a status and a list of transactions. Each one has
 * plan name and status, transaction and reference ids, validity, payment and expiry dates and
 * amount, all strings with no setters.
 */
package com.demo.realstate.model;

import java.io.Serializable;
import java.util.List;

/** Gson model of the transaction history answer. */
public class TransctionModel implements Serializable {
    private String status;
    /**
     * Gson leaves this null when the answer has no transaction field, while an empty JSON array
     * gives an empty list.
     */
    private List<Transaction> transaction;

    public String getStatus() { return status; }
    public List<Transaction> getTransaction() { return transaction; }

    public static class Transaction implements Serializable {
        private String planName, transactionId, referenceId, planStatus, planValidity, paymentDate, planExpiredDate,
                amount;

        public String getPlanName() { return planName; }
        public String getTransactionId() { return transactionId; }
        public String getReferenceId() { return referenceId; }
        public String getPlanStatus() { return planStatus; }
        public String getPlanValidity() { return planValidity; }
        public String getPaymentDate() { return paymentDate; }
        public String getPlanExpiredDate() { return planExpiredDate; }
        public String getAmount() { return amount; }
    }
}
