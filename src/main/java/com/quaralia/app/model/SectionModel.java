/*
 * Pairs a section id with its name, and equality and hashing both cover the two fields, so the
 * same id with a different name counts as a different section.
 */
package com.quaralia.app.model;

import java.util.Objects;

/**
 * One section of a class.
 */
public class SectionModel {

    int id;
    String name;

    public SectionModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionModel)) return false;
        SectionModel that = (SectionModel) o;
        // Objects.equals lets two null names match without a NullPointerException.
        return id == that.id && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
