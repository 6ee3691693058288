/*
 * Holds the result of a login: a status code, the member, spouse, children and member type, filled
 * through the nested Builder, plus a response string, products list and business details that the
 * constructor leaves unset and that only their setters fill.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class LoginResponse {
    private String Response;
    private int status;
    private Member member;
    private List<Children> children;
    private Member spouse;
    private String memberType;

    private List<ProductDetails> products;
    private BusinessDetails business;

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    /**
     * Copies the five builder values; Response, products and business stay null here. Status is 0
     * when withStatus was never called, since the int field defaults to zero.
     */
    public LoginResponse(Builder builder){
        status = builder.status;
        member = builder.member;
        children = builder.children;
        spouse = builder.spouse;
        memberType = builder.memberType;
    }

    public int getStatus() {
        return status;
    }

    public Member getMember() {
        return member;
    }

    public List<Children> getChildren() {
        return children;
    }

    public Member getSpouse() {
        return spouse;
    }

    public String getMemberType() {
        return memberType;
    }

    public List<ProductDetails> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDetails> products) {
        this.products = products;
    }

    public BusinessDetails getBusiness() {
        return business;
    }

    public void setBusiness(BusinessDetails business) {
        this.business = business;
    }

    /**
     * Chained with-calls each overwrite one value and return this builder; build wraps the current
     * values in a new LoginResponse, passing the lists and members as the same references rather
     * than copies.
     */
    public static class Builder{
        private int status;
        private Member member;
        private List<Children> children;
        private Member spouse;
        private String memberType;

        public Builder withStatus(int status){
            this.status = status;
            return this;
        }

        public Builder withMember(Member member){
            this.member = member;
            return this;
        }

        public Builder withChildren(List<Children> children){
            this.children = children;
            return this;
        }

        public Builder withSpouse(Member spouse){
            this.spouse = spouse;
            return this;
        }

        public Builder withMemberType(String type){
            this.memberType = type;
            return this;
        }

        public LoginResponse build(){
            return new LoginResponse(this);
        }

    }
}
