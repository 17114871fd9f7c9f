/*
 * Stand-in for the broker's trading gateway (outside code that cannot be had): the order in which
 * each answer's body fields are written, as the app's *Response.fillGwResponse reads them by
 * position. Written from the app's response classes; the values come from Market.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body layouts by response id. A layout is a list of field names; {@code name[ ... ]} is a count
 * followed by that many groups; {@code _} is a slot the app skips. Ids served with the layout of
 * another id are mapped in {@link #ALIASES}.
 */
final class Layouts {

    /** A field, a skipped slot, or a counted group of fields. */
    static final class Node {
        final String name;
        final List<Node> group;

        Node(String name, List<Node> group) {
            this.name = name;
            this.group = group;
        }
    }

    private static final Map<String, String> L = new HashMap<>();
    static final Map<String, String> ALIASES = new HashMap<>();
    private static final Map<String, List<Node>> PARSED = new HashMap<>();

    static {
        L.put("IA002", "");
        L.put("IA005", "");
        L.put("IAG06", "token");
        L.put("IAH01", "branchCD accountCD indiviCorpKbn marginTradeAccOpenFlg gnlMarginTradeAccOpenFlg stkSpAccOpenFlg stkTrfTaxKbn mrgSpAccOpenFlg mrgTrfTaxKbn futureTradeAccOpenFlg opTradeAccOpenFlg dayMarginTradeAccOpenFlg condOrderAccOpenFlg dayFutOrderFlg nisaAccOpenFlg juniorNisaAccKbn clientNameKana clientName idNumberReceptSts prevLoginDT nisaTypeKbn electronicDocInfoList[ documentKbn version ] deficiencyInfoList[ limitDt addMarginAmt addCashAmt maxAddAmt ] optionLimitDt optionAddMarginAmt optionAddCashAmt optionMaxAddAmt optionSumAmt nightBatchFlg");
        L.put("IAH02", "");
        L.put("IAH03", "");
        L.put("IAH04", "");
        L.put("IAH05", "");
        L.put("IAH06", "");
        L.put("IAH07", "verAppli verData verPic verOS[ ver ] verDenyApp[ ver ] verDenyOS[ ver ] verDenyModel[ ver ] clientResource[ file token ]");
        L.put("IAH08", "");
        L.put("IAH09", "branchCD accountCD indiviCorpKbn marginTradeAccOpenFlg gnlMarginTradeAccOpenFlg stkSpAccOpenFlg stkTrfTaxKbn mrgSpAccOpenFlg mrgTrfTaxKbn futureTradeAccOpenFlg opTradeAccOpenFlg dayMarginTradeAccOpenFlg condOrderAccOpenFlg dayFutOrderFlg nisaAccOpenFlg juniorNisaAccKbn clientNameKana clientName idNumberReceptSts prevLoginDT nisaTypeKbn electronicDocInfoList[ documentKbn version ] deficiencyInfoList[ limitDt addMarginAmt addCashAmt maxAddAmt ] optionLimitDt optionAddMarginAmt optionAddCashAmt optionMaxAddAmt optionSumAmt nightBatchFlg");
        L.put("IAH10", "branchCD accountCD indiviCorpKbn marginTradeAccOpenFlg gnlMarginTradeAccOpenFlg stkSpAccOpenFlg stkTrfTaxKbn mrgSpAccOpenFlg mrgTrfTaxKbn futureTradeAccOpenFlg opTradeAccOpenFlg dayMarginTradeAccOpenFlg condOrderAccOpenFlg dayFutOrderFlg nisaAccOpenFlg juniorNisaAccKbn clientNameKana clientName idNumberReceptSts prevLoginDT nisaTypeKbn electronicDocInfoList[ documentKbn version ] deficiencyInfoList[ limitDt addMarginAmt addCashAmt maxAddAmt ] optionLimitDt optionAddMarginAmt optionAddCashAmt optionMaxAddAmt optionSumAmt nightBatchFlg");
        L.put("IQ020", "filename text");
        L.put("IQ531", "list[ dateTime close closeCmp nikkei topix ]");
        L.put("IQE35", "pagingFrom pagingTo pagingTotal sumRealCorrectPrcAmt list[ orderNo execNo tradeDT dscrCD dscrName spAccKbn tradeKbn validKigen execCond execNominal orderPrice marketCD execPrc execTm darkPoolKbn execMarketPrc execMarketTm correctPrcAmt correctCommission realCorrectPrcAmt netAmt ]");
        L.put("IQF38", "marginSortRuleKbn optionSortRuleKbn");
        L.put("IQF39", "");
        L.put("IQH01", "nextkey list[ time gzane zenhaba uri1kh kai1kh baibtka execNominal ]");
        L.put("IQH02", "pagingTotal pagingFrom pagingTo sumUnrealizedPL sumMarketToVal list[ dscrCD dscrName spAccKbn nominal avPrice prevdMarketPrice unrealizedPL unrealizedRate primaryMarketCD ordernominal marketToVal subGuarantyKbn ]");
        L.put("IQH03", "orderCnt execCnt liquidationDT tradeEndDT insufficientExistFlg lossCutFlg insufficientList[ adminKbn limitDt cleardKbn ] messages[ msgNo msgTitle dispStartDtTm displayKbn contentKbn viewFlg viewDtTm ] isWebHashCd researchNetHashCd chartFolioCd newsKeywordCd etfInvestToolCd etfInvestToolUid quickHashCd nightBatchFlg");
        L.put("IQH04", "msgNo msgTitle msgDetails dispStartDtTm displayKbn contentKbn viewFlg viewDtTm");
        L.put("IQH05", "");
        L.put("IQH07", "list[ code lastDate lastTime bid ask change _ _ high low ]");
        L.put("IQH08", "date1 newrent newloan payrent payloan balrent balloan balsubtract contrent contloan contsubtract gyakuhibo trevolday contrate date2 gkurismjk gkurijsbi gkkaismjk gkkaijsbi gkrate uriitbasmjk uriitbajsbi uriseidsmjk uriseidjsbi urirate kaiitbasmjk kaiitbajsbi kaiseidsmjk kaiseidjsbi kairate announcekbn");
        L.put("IQH10", "marginList[ adminKbn historyKbn cleardKbn accrualDt limitDt deptKeepRate uncleardAmt uncleardAmtRepay portionInCash refundInCash uncleardAmtMrg positionRefundAmt ] optionList[ adminKbn historyKbn cleardKbn accrualDt limitDt amount unclearedAmt accountTransPower sumAmt ] nightBatchFlg");
        L.put("IQH11", "nextkey list[ date time hjmne tkane yasne gzane giho yakjqnt trhaba baibtka kaizan urizan vwap baibkin ]");
        L.put("IQH14", "nextkey list[ date time hjmne tkane yasne gzane yakjqnt trhaba baibtka baibkin ]");
        L.put("IQH15", "nextkeyDate nextkeyTime list[ date time hjmne tkane yasne gzane ]");
        L.put("IQH16", "nextKey list[ alertId secKbn thjcd dscrCD triggerType triggerValue triggerCondition triggerStatus execDT execTime ]");
        L.put("IQH17", "alertId secKbn thjcd dscrCD triggerType triggerValue triggerCondition triggerStatus execDT execTime");
        L.put("IQH18", "alertId secKbn thjcd dscrCD triggerType triggerValue triggerCondition triggerStatus execDT execTime");
        L.put("IQH19", "alertId secKbn thjcd dscrCD triggerType triggerValue triggerCondition triggerStatus execDT execTime");
        L.put("IQH21", "nextkey list[ date time hjmne tkane yasne gzane giho yakjqnt trhaba baibtka vwap baibkin ]");
        L.put("IQH27", "ableFlg nextkey list[ filename date time group title pdfFlag pdfUrl ]");
        L.put("IQH28", "totalCount numRecords nextKey yutai");
        L.put("IQH29", "yutai");
        L.put("IQH30", "commission consumptionTax");
        L.put("IQH31", "exchangeCode stockCode stockName last change changeRatio salesVolume salesValue vwap open openTime high highTime low lowTime stopHigh stopLow salesUnit date time statusFlag lastPriceFlag sellMarketOrder buyMarketOrder yearlyHigh yearlyHighDate yearlyLow yearlyLowDate buyBalance sellBalance buyBalanceLastWeek sellBalanceLastWeek marginBuySellRatio mmStockFlag stockQuoteList[ kh bidask khflag khqnt ] lastClose urioverqnt kaiunderqnt exRightsType allTimeHigh allTimeHighDate allTimeLow allTimeLowDate per pbr stockYield dividendYield marginTradeFlag marginTradeUnlimitedFlag marginTradeShortFlag marginTradeDayFlag premiumShortUPrice premiumShortSPrice stockUQuantity stockSQuantity sellingULimit sellingSLimit stockSRental limitedLow limitedHigh outstandingShares marketCapitalization");
        L.put("IQH32", "list[ exchangeCode marketIndexCode _ lastDateString lastTimeString open high low last change changeRatio ]");
        L.put("IQH34", "list[ bjpBankNo bankNo bankNm ]");
        L.put("IQH37", "list[ spQuestionQuestionID spQuestionTopID spQuestionParentID spQuestionQuestionCategoryIdKbn spQuestionQuestionCategoryName spQuestionQuestion spQuestionQuestionStatusKbn spQuestionNoAnswerKbn spQuestionUpdUserBranchCd spQuestionUpdUserID spQuestionEditStatusKbn spQuestionEditerBranchCd spQuestionEditerID spQuestionAnswerScheduleBranchCd spQuestionAnswerScheduleUserID spQuestionAnswerScheduleAssignmentDtTm spQuestionInputDtTm spQuestionUpdDtTm spQuestionDeleteKbn spQuestionAddQuestionID spQuestionAddInBankName spQuestionAddInCashAmt spQuestionAddScreen spQuestionAddOsType spQuestionAddBrowserType spQuestionAddAccessLineType spQuestionAddPlace spQuestionAddPlaceDetail spQuestionAddFrequency spQuestionAddCommentMemo spQuestionAddInputDtTm spQuestionAddUpdDtTm spQuestionAddDeleteKbn spAnswerQuestionID spAnswerTopID spAnswerParentID spAnswerAnswer spAnswerUserBranchCd spAnswerUserID spAnswerAnswerDtTm spAnswerAcknowledgerBranchCd spAnswerAcknowledgerID spAnswerAcknowledgementDtTm spAnswerAnswerStatusKbn spAnswerInputDtTm spAnswerUpdDtTm spAnswerDeleteKbn ]");
        L.put("IQH38", "spQuestionQuestionID spQuestionTopID spQuestionParentID spQuestionQuestionCategoryIdKbn spQuestionQuestionCategoryName spQuestionQuestion spQuestionQuestionStatusKbn spQuestionNoAnswerKbn spQuestionUpdUserBranchCd spQuestionUpdUserID spQuestionEditStatusKbn spQuestionEditerBranchCd spQuestionEditerID spQuestionAnswerScheduleBranchCd spQuestionAnswerScheduleUserID spQuestionAnswerScheduleAssignmentDtTm spQuestionInputDtTm spQuestionUpdDtTm spQuestionDeleteKbn spQuestionAddQuestionID spQuestionAddInBankName spQuestionAddInCashAmt spQuestionAddScreen spQuestionAddOsType spQuestionAddBrowserType spQuestionAddAccessLineType spQuestionAddPlace spQuestionAddPlaceDetail spQuestionAddFrequency spQuestionAddCommentMemo spQuestionAddInputDtTm spQuestionAddUpdDtTm spQuestionAddDeleteKbn spAnswerQuestionID spAnswerTopID spAnswerParentID spAnswerAnswer spAnswerUserBranchCd spAnswerUserID spAnswerAnswerDtTm spAnswerAcknowledgerBranchCd spAnswerAcknowledgerID spAnswerAcknowledgementDtTm spAnswerAnswerStatusKbn spAnswerInputDtTm spAnswerUpdDtTm spAnswerDeleteKbn");
        L.put("IQH39", "resultTotalCount cacheId time list[ thjcd fcod gzane gzatime trhaba trrate baibtka baibkin marketCapitalization minimumInvestment forecastPer pbr forecastDividendYield mainthjcd margintrdflag margintrd_unlimitedflag margintrd_shortflag margintrd_dayflag premiumflag ]");
        L.put("IQH42", "list[ exchangeCode stockCode last status change changeRatio lastDateYMD lastTimeHMS _ exRightsType lastClose open high low sellQuotePrice sellQuoteQuantity buyQuotePrice buyQuoteQuantity volume salesValue ]");
        L.put("IQH49", "pagingTotal pagingFrom pagingTo sumUnrealizePL sumBuyMarginPosition sumSellMarginPosition list[ dscrCD dscrName marketCD spAccKbn limitFlg marketValue unrealizedPL nominal orderNominal qotTradePrice liqDtForDisp refundKbnDisp qotTradeDate details[ detailMarginNo detailNominal detailOrderNominal detailQotTradePrice detailQotTradeDate detailQotLimitDate detailLiqDtForDisp ] contango stockLoanAmt backwardation managing managingTax registration registrationTax qotCommission qotComTax unrealizedRate paymentExpense ]");
        L.put("IQH50", "resultTotalCount cacheId time list[ thjcd fcod marketcd gzane trrate stocksystemFlg stockindefiniteFlg stockshortFlg stockdayFlg stockpremiumFlg preshort_price preday_price ]");
        L.put("IQH51", "regulationinfo");
        L.put("IQH52", "receiptDtTm");
        L.put("IQH53", "list1[ name code exchangeCode primaryMarket marginSystemFlag marginIndefiniteFlag marginShortFlag marginDayFlag marginPremiumFlag matchPatternType similarity matchWord matchPosition matchLength ] list2[ name code exchangeCode primaryMarket marginSystemFlag marginIndefiniteFlag marginShortFlag marginDayFlag marginPremiumFlag similarity matchWord matchPosition matchLength ]");
        L.put("IQH54", "outList[ orderNo receiptDtTm valueDt orderAmount amount commission consumptionTax bankCd bankName branchCd branchName branchAddCd branchCloseKbn orderStsKbn diminutionKbn cancelKbn departCd accountCd ] changeList[ changeInCashBankCd changeInCashBankName changeInCashBranchCd changeInCashBranchName changeInCashAccKbn changeInCashAccNo inCashAmt changeCommission consumptionTax tmpInCashAcDt inCashReqDtTm resultRecDtTm changeInCashSts ] inList[ inCashOrderDtTm resultInfoRcvDtTm bankAccDt addUpDt bankCd bankNm inCashAmt ]");
        L.put("IQH55", "indiviCorpKbn name nameKana corpShortName genderKbn birthdayDt mailAdd mailSubAdd zipCd1 zipCd2 prefecturesCd add1 add2 add3 add4 addKana1 addKana2 addKana3 addKana4 tel1 tel2 tel3 mobileTel1 mobileTel2 mobileTel3 otherTel1 otherTel2 otherTel3 occupationKbn occupation stkTransferTaxKbn mrgTransferTaxKbn nextStkTransferTaxKbn nextMrgTransferTaxKbn spAccDivRcvKbn nextSpAccDivRcvKbn lstDptKbn corpKbn capital eoyMd corpBusinessDetails chargeName chargeNameKana chargeTel1 chargeTel2 chargeTel3 chargemobileTel1 chargemobileTel2 chargemobileTel3 chargeDepart chargePost chargeMailAdd chargeMailSubAdd chargeZipCd1 chargeZipCd2 chargeAdd1 chargeAdd2 chargeAdd3 chargeAdd4 corpRepName corpRepNameKana corpRepPost paymentBankCd paymentBankName paymentBranchCd paymentBranchName paymentBranchAddCd paymentBranchCloseKbn paymentAccountKbn paymentAccountNo paymentAccName paymentAccNameKana subscriberCd receiveKbn divBankCd divBankName divBranchCd divBranchName divBranchAddCd divBranchCloseKbn divAccountKbn divAccountNo divAccName divAccNameKana receiptsBankCd receiptsBankName receiptsBranchCd receiptsBranchName receiptsAccountKbn receiptsAccountNo contact1 contact2 contact3 contact4 officeName officeDepart postname occupationDetais officeZipCd1 officeZipCd2 officeAdd1 officeAdd2 officeAdd3 officeAdd4 officeTel1 officeTel2 officeTel3 noTaxCorpKbn mailConfirmKbn mailExecKbn mailOtherKbn precallConfirmKbn nisaSetKbn nextNisaSetKbn nisaTypeKbn nextNisaTypeKbn corporateIdNumber idNumberReceptStsKbn");
        L.put("IQH56", "receiptDtTm");
        L.put("IQH57", "nextkey list[ date hjmne tkane yasne gzane trhaba trrate ]");
        L.put("IQH62", "pagingTotal pagingFrom orderCnt execCnt pagingTo list[ orderNo dscrName marketCD spAccKbn tradeKbn orderNominal orderPrice orderSts execNominal dscrCD execcond validTermKbn correctableFlg conditionKbn triggerPrice correctReservePrice condOrderSts paymentReserveKbn profitWidth lossWidth paymentReserveValidTermKbn paymentReserveValidDT reserveOrderSts reserveCorrectableFlg paymentReserveFlg paymentReserveExecCondCD validDt aplyDtTm ]");
        L.put("IQH64", "stockBuyingPower newMarginPower clientBuyingPower outCashPowerDT outCashPower outCashPower1DT outCashPower1 outCashPower2DT outCashPower2 outCashPower3DT outCashPower3 marginMainteRatio realMarginMainteRatio addMarginPowerReal realStockPower ptsMarginPower detailCD detailCDpower todayCashBalance inCash outCash outCashRestComm trfTaxAmt availableCash fromMarginPower mgndetailCD mgndetailCDpower mgntodayCashBalance mgncollateralAmt mgninCash mgnoutCash mgnoutCashRestComm mgntrfTaxAmt mgnoutCashRestUnrealized mgnpaymentLoss mgnavailableCash mgnavailableDeposite mgndemandDepositTotal mgndemandDepositCash mgndepositPowerCash mgntotalPosAmt mgnfromMarginPower mgnaddMarginPower nisaBuyingPower nisaLimitPower tradeDt valueDt0 valueDt1 valueDt2 amount0 amount1 amount2");
        L.put("IQH65", "list[ orderNO spAccKbn tradeTypeCD orderNominal qotTradePrice qotTradeDT limitDT liqDtForDisp marketCD ]");
        L.put("IQH69", "ableFlg nextKey list[ searchMarketType stockCode lastPrice change changeRatio stockName lastPriceTime stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH70", "list[ searchMarketType stockCode lastPrice change changeRatio stockName lastPriceTime stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH71", "list[ searchMarketType stockCode lastPrice change changeRatio volume stockName stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH72", "list[ searchMarketType stockCode lastPrice change changeRatio tradeAmount stockName stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH73", "list[ searchMarketType stockCode marginBuySellAmount marginRemaining stockName marginChangeRatio stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH74", "list[ searchMarketType stockCode marginBuySellRatio marginBuyAmount marginSellAmount stockName stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH75", "ableFlg nextKey list[ searchMarketType stockCode lastPrice change changeRatio sellQuote buyQuote stockName stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH76", "ableFlg nextKey list[ searchMarketType stockCode lastPrice change changeRatio stockName lastPriceTime stockSystem stockindefinite stockShrt stockDay stockPremium ]");
        L.put("IQH77", "stockExecTradeDt stockExecValueDt stockExecNetAmt stockExecGrossAmt stockExecCommission stockExecConsumptionTax stockExecTotalCorrectCommission refundExecTradeDt refundExecValueDt refundExecValueCash refundExecDetailInformationList[ buySellType tradeCash commission consumptTax ] refundExecExpensSum refundExecRcvInterest refundExecPayInterest refundExecStockLoanAmt refundExecManagingExpense refundExecRegistrationFee refundExecExpensTaxSum refundExecMrgDeliveredInformationList[ quotationTradeDt tradePrice mrgPerExecPriceList[ execPrice execNominal paymentAmt quotationCommission commission consumptTax paymentExpense ] ]");
        L.put("IQH78", "list[ orderNo dscrCD dscrName marketCD orderKbn tradeKbn spAccKbn orderNominal orderPrice execNominal orderSts correctableFlg qualifiedInvestorKbn applyTM validKigen execcond validTermKbn validDate conditionKbn triggerPrice correctReservePrice condOrderSts sumRealCorrectPrcAmt execList[ tradeDT execNominal execPrc darkPoolKbn execOrderPrc execMarketPrc correctPrcAmt correctCommission realCorrectPrcAmt ] smallTick paymentReserveKbn profitWidth lossWidth paymentReserveExecCondCD paymentReserveValidTermKbn paymentReserveValidDT reserveOrderSts reserveCorrectableFlg paymentReserveFlg ]");
        L.put("IQH79", "orderList[ orderNo dscrCode marketCD spAccKbn tradeKbn eventCD execCondCD applyTM nominal price darkPoolKbn updTM validTM conditionKbn ] condOrderList[ conditionKbn tradeKbn correctReservePrice triggerPrice updTM validDT eventCD ] paymentReserveOrderList[ tradeKbn execCondCD conditionKbn nominal profitWidth lossWidth updTM paymentReserveValidTermKbn validDT eventCD ]");
        L.put("IQH80", "dscrCD dscrName marketCD primaryMarketCD tseListDptKbn oseListDptKbn nseListDptKbn njseLstDptKbn fseLstDptKbn sseLstDptKbn jseListDptKbn ptsListDptKbn dayMrgHandlingKbn tseLndBrrKbn nseLndBrrKbn fseLndBrrKbn sseLndBrrKbn jnxLndBrrKbn tseGnlMrgKbn nseGnlMrgKbn fseGnlMrgKbn sseGnlMrgKbn jnxGnlMrgKbn tseShortMrgKbn nseShortMrgKbn fseShortMrgKbn sseShortMrgKbn jnxShortMrgKbn mmflg orderUnit regulationflg genKinshiMsk sysMrgNewClStopMsk sysMrgClStopMsk gnlMrgNewStopMsk gnlMrgClStopMsk ptsMrgNewStopMsk ptsMrgClStopMsk shortMrgNewStopMsk shortMrgClStopMsk highLmtPrc lowLmtPrc smallTick ptsLndBrrKbn darkPoolHandlingKbn jnxHandlingKbn crossHighLmtPrc crossLowLmtPrc exRightFixDt stockholderFixMonth longStockholdFlg sellingBalTnk chargeLoanLmtTnk stockLoanRateTnk chargeLoanPrcTnk clearCrossOrderAvailableDtTnkList[ clearCrossOrderAvailableDt ] clearCrossOrderDefaultDtTnk clearCrossOrderAvailableDtIpnList[ clearCrossOrderAvailableDt ] clearCrossOrderDefaultDtIpn sellingBalItnt chargeLoanLmtItnt chargeLoanPrcItnt zenKinshiMsk blastStopMsk");
        L.put("IQH83", "pagingTotal pagingFrom pagingTo sumUnrealizedPL sumBuyMarginPosition sumSellMarginPosition simPlBranchPrc simUnrealizedPL list[ spAccKbn dscrCd dscrName marketCd refundKbn limitDt liqDtForDispDt limitKbn qotNominal qotAvgTradePrice paymentExpense marketValue unrealizedPL unrealizedRate prepare plBranchPrc orderNominal plRateKbn details[ marginNo ] ]");
        L.put("ITE02", "applyTM");
        L.put("ITE04", "applyTM");
        L.put("ITH01", "orderFlg list[ no dscrCD internalFlg softLimitOverFlg ] orderCheckKey");
        L.put("ITH02", "applyTM internalFlg softLimitOverFlg orderCheckKey");
        L.put("ITH04", "applyTM internalFlg softLimitOverFlg orderCheckKey");
        L.put("ITH05", "orderFlg internalFlg softLimitOverFlg stockOrderList[ orderNo dscrCd dscrName marketCd spAccKbn secTypeKbn orderKbn conditionKbn tradeKbn orderNominal orderPrice inputExecCondKbn validTermKbn orderUnit summaryRefundFlg plInfoFlg specifiedRefundFlg simPlBranchPrc simUnrealizedPL marginPositionDetailsList[ qotMarginNo qotNominal qotMarketCd qotTradePrice qotTradeDt qotLimitDT qotLiqDtForDisp ] validDt applyDtTm liquidationTradeDt limitMonth interestRate stockLoan orderStsKbn estGrossAmt softLimitAmt ] sumGrossAmt befAvPrice aftAvPrice culPL clearCrossFlg clearCrossOrderDt orderCheckKey");
        L.put("ITH06", "applyDtTm");
        L.put("ITH07", "portalCode shopCode bankCode kessaiFlag ctrlNo tranAmount custName bankNo");
        L.put("ITH08", "portalCode shopCode ctrlNo custName custBirthday butenCode custCode loginId");
        L.put("IXH01", "");
        L.put("IXH02", "");
        L.put("IXH09", "");
        // Ids sent by the same request classes under another id (delayed quotes, margin orders,
        // one-day regulation): answered in the layout of the base id.
        ALIASES.put("IQH20", "IQH32");
        ALIASES.put("IQH24", "IQH14");
        ALIASES.put("IQH26", "IQH31");
        ALIASES.put("IQH43", "IQH42");
        ALIASES.put("IQH61", "IQH51");
        ALIASES.put("IQH66", "IQH39");
        ALIASES.put("ITH03", "ITH02");
        for (Map.Entry<String, String> e : L.entrySet()) {
            PARSED.put(e.getKey(), parse(e.getValue()));
        }
    }

    private Layouts() {
    }

    static boolean has(String id) {
        return PARSED.containsKey(ALIASES.getOrDefault(id, id));
    }

    static List<Node> of(String id) {
        List<Node> nodes = PARSED.get(ALIASES.getOrDefault(id, id));
        return nodes == null ? Collections.<Node>emptyList() : nodes;
    }

    private static List<Node> parse(String spec) {
        List<List<Node>> stack = new ArrayList<>();
        List<Node> top = new ArrayList<>();
        stack.add(top);
        for (String tok : spec.trim().split("\\s+")) {
            if (tok.isEmpty()) {
                continue;
            }
            List<Node> cur = stack.get(stack.size() - 1);
            if (tok.equals("]")) {
                stack.remove(stack.size() - 1);
            } else if (tok.endsWith("[")) {
                List<Node> group = new ArrayList<>();
                cur.add(new Node(tok.substring(0, tok.length() - 1), group));
                stack.add(group);
            } else {
                cur.add(new Node(tok, null));
            }
        }
        return top;
    }

    /** Writes a record's values in the order of the layout; a missing value is sent empty. */
    static void write(List<Node> layout, Map<String, ?> rec, List<String> out) {
        for (Node n : layout) {
            if (n.group == null) {
                Object v = n.name.equals("_") ? null : rec.get(n.name);
                out.add(v == null ? "" : Market.text(v));
            } else {
                Object v = rec.get(n.name);
                List<?> items = v instanceof List ? (List<?>) v : Collections.emptyList();
                out.add(String.valueOf(items.size()));
                for (Object item : items) {
                    @SuppressWarnings("unchecked")
                    Map<String, ?> sub = (Map<String, ?>) item;
                    write(n.group, sub, out);
                }
            }
        }
    }
}
