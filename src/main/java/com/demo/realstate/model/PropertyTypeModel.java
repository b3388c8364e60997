/*
 * Holds a property type name and whether that type is selected, with plain getters and setters;
 * the name starts as null and the flag as false.
 */
package com.demo.realstate.model;

public class PropertyTypeModel {
    private String propertyName;
    private boolean selectedProperty;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public boolean isSelectedProperty() {
        return selectedProperty;
    }

    public void setSelectedProperty(boolean selectedProperty) {
        this.selectedProperty = selectedProperty;
    }
}
