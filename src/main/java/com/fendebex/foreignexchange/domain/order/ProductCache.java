/*
 * Keeps the latest product list in one static list that the whole process shares, so other code
 * can look products up by variety id. The list is created only in the private constructor, so
 * findProduct returns null until getInstance has run once. setProducts replaces the list's content
 * with a copy of the list it is given.
 */
package com.fendebex.foreignexchange.domain.order;

import com.fendebex.foreignexchange.domain.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductCache {

    private static ArrayList<Product> products;

    private static class SingletonHolder {
        static ProductCache instance = new ProductCache();
    }

    private ProductCache() {
        products = new ArrayList<Product>();
    }

    public static ProductCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Scans the list in order and returns the first product whose varietyId matches; returns null
     * when the list is empty or has no match.
     */
    public static Product findProduct(int productId) {
        if (products == null || products.isEmpty()) {
            return null;
        }

        for (Product product : products) {
            if (product.getVarietyId() == productId) {
                return product;
            }
        }

        return null;
    }

    public void setProducts(List<Product> products) {
        this.products.clear();
        this.products.addAll(products);
    }
}
