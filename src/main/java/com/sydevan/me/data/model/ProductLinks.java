/*
 * One choosable product of a bundle option; toString returns its bare name.
 */
package com.sydevan.me.data.model;

/**
 * A product that can be chosen for one option of a bundle.
 */
public class ProductLinks {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
