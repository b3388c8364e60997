/*
 * Holds the decoded listing answer: status, message, a total count, a subscription plan status and
 * the list of properties. Every property field is a string, including price, area and bedroom
 * count, so callers parse or format numbers themselves. Images come as a list of strings, which
 * the tests open as URLs.
 */
package com.demo.realstate.model;

import java.io.Serializable;
import java.util.List;

/** Gson model of a property listing answer. */
public class PropertiesModel implements Serializable {
    private String status, message;
    /**
     * When the JSON lacks these fields they stay 0, which cannot be told apart from a 0 the server
     * sent.
     */
    private int totalProperty, sub_planStatus;
    private List<Property> property;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public int getTotalProperty() { return totalProperty; }
    public int getSub_planStatus() { return sub_planStatus; }
    public List<Property> getProperty() { return property; }

    public static class Property implements Serializable {
        private String propid, propName, dist, pincode, price, mobileno, carea, areavalue, status, datetime,
                nobedroom, address, name, acctype, state, transtype, proptype, discription;
        private List<String> propertyImages;

        public String getPropid() { return propid; }
        public String getPropName() { return propName; }
        /**
         * Name and price are the only property fields with setters, so they are the only ones that
         * can be rewritten after parsing.
         */
        public void setPropName(String propName) { this.propName = propName; }
        public String getDist() { return dist; }
        public String getPincode() { return pincode; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public List<String> getPropertyImages() { return propertyImages; }
        public String getMobileno() { return mobileno; }
        public String getCarea() { return carea; }
        public String getAreavalue() { return areavalue; }
        public String getStatus() { return status; }
        public String getDatetime() { return datetime; }
        public String getNobedroom() { return nobedroom; }
        public String getAddress() { return address; }
        public String getName() { return name; }
        public String getAcctype() { return acctype; }
        public String getState() { return state; }
        public String getTranstype() { return transtype; }
        public String getProptype() { return proptype; }
        public String getDiscription() { return discription; }
    }
}
