/*
 * Describes an account summary: balance, accruing amount, coupon and bank-card counts and one
 * card's details. It also holds a list of account entries and a more value.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class TransactionRecordBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Money values are strings, both here and in each entry's amount. Arithmetic on them needs
         * parsing first, while display can use them directly.
         */
        private String balance;
        private String accruing_amounts;
        private int coupon_num;
        private int bank_card_num;
        /**
         * bank_card_id reads 0 when no card data was set, so an unset id cannot be told apart from
         * an id of 0.
         */
        private int bank_card_id;
        private String bank_card_type;
        private String bank_card;
        private List<AccountsBean> accounts;
        private int more;

        public String getBalance() {
            return balance;
        }

        public String getAccruing_amounts() {
            return accruing_amounts;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public int getBank_card_num() {
            return bank_card_num;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public String getBank_card() {
            return bank_card;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public int getMore() {
            return more;
        }

        public static class AccountsBean {
            private String title;
            /**
             * A long, so turning it into a date is left to the caller.
             */
            private long created_at;
            private int type; //1 收入 2 支出 3 提现
            private int state; //0 审核中 1 成功
            private String amount;
            /**
             * Null on any entry without an order number; check it before use.
             */
            private String order_sn;

            public String getTitle() {
                return title;
            }

            public long getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public int getState() {
                return state;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_sn() {
                return order_sn;
            }
        }
    }
}
