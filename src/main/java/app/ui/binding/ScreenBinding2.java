/*
 * Holds one final reference to each view of a single screen; one constructor with 135 arguments
 * fills them by position, and after that they are only read. The swipe-refresh layout given first
 * is returned by getRoot as the screen's root. A second refresh layout, plain dividers, inputs,
 * buttons, cards, rows and labels are exposed as public fields. One nested binding is kept as a
 * single field rather than flattened. No method here inspects, validates or changes any view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding with getRoot as its only method body. Every other member is a public
 * final field, so a view can be swapped only by constructing a new binding.
 */
public final class ScreenBinding2 implements ViewBinding {
    /**
     * Returned by getRoot and therefore the view that ViewBinding callers treat as the layout's
     * root; secondaryRefresh has the same type but is never returned.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final NestedScrollView scrollView;
    public final ImageView headerImage;
    /**
     * headerTitle, headerSubtitle and headerCaption share TextView, so the compiler accepts them
     * in any order at the call site. A swap shows the wrong text without any error.
     */
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final TextView headerCaption;
    /**
     * These four cards and the later card fields all share MaterialCardView, so only argument
     * position tells them apart.
     */
    public final MaterialCardView summaryCard;
    public final MaterialCardView detailsCard;
    public final MaterialCardView historyCard;
    public final MaterialCardView statusCard;
    /**
     * LinearLayout fields appear in many separate runs. Adding one means choosing its slot in the
     * parameter list, where a neighbour of the same type would also compile.
     */
    public final LinearLayout topRow;
    public final LinearLayout bottomRow;
    /**
     * Seven ImageViews in a row, iconMain to iconSeventh; their place in the parameter list, not
     * their names, decides which view each field receives.
     */
    public final ImageView iconMain;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final ImageView iconFourth;
    public final ImageView iconFifth;
    public final ImageView iconSixth;
    public final ImageView iconSeventh;
    /**
     * footerText is a TextView, unlike the footerRow LinearLayout after it and the footerCard
     * fields near the end; the shared prefix does not imply a shared type.
     */
    public final TextView footerText;
    public final LinearLayout footerRow;
    public final MaterialCardView promoCard;
    public final MaterialCardView infoCard;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    /**
     * optionCardOne and optionCardTwo precede optionRow. Passing the row into a card slot fails to
     * compile, since LinearLayout is not a MaterialCardView.
     */
    public final MaterialCardView optionCardOne;
    public final MaterialCardView optionCardTwo;
    public final LinearLayout optionRow;
    public final MaterialCardView actionCardOne;
    public final MaterialCardView actionCardTwo;
    public final TextView actionLabelOne;
    public final TextView actionLabelTwo;
    public final TextView actionLabelThree;
    public final TextView actionLabelFour;
    public final MaterialCardView wideCard;
    /**
     * valueLabelOne and valueLabelTwo sit between wideCard and the buttons. The type changes at
     * their edges make a one-place shift across them fail to compile.
     */
    public final TextView valueLabelOne;
    public final TextView valueLabelTwo;
    /**
     * The four MaterialButtons are the only button-typed fields; this class sets no listeners on
     * them or on any other field.
     */
    public final MaterialButton buttonOne;
    public final MaterialButton buttonTwo;
    public final MaterialButton buttonThree;
    public final MaterialButton buttonFour;
    /**
     * actionCardThree comes after the four buttons rather than beside actionCardOne and
     * actionCardTwo. Name numbering does not follow parameter order, so insert new views by
     * position, not by name.
     */
    public final MaterialCardView actionCardThree;
    /**
     * listRowOne to listRowThree follow actionCardThree. Like every field, each is read directly
     * by callers, since there are no getters beyond getRoot.
     */
    public final LinearLayout listRowOne;
    public final LinearLayout listRowTwo;
    public final LinearLayout listRowThree;
    public final MaterialCardView tileCardOne;
    public final MaterialCardView tileCardTwo;
    public final MaterialCardView tileCardThree;
    public final TextView tileTitleOne;
    public final TextView tileTitleTwo;
    public final TextView tileTitleThree;
    public final TextView tileTitleFour;
    public final LinearLayout formRow;
    /**
     * inputOne and inputTwo are the two EditText fields. The binding keeps the views, not their
     * text, so reading input means calling getText on them at the time of use.
     */
    public final EditText inputOne;
    public final EditText inputTwo;
    /**
     * Five dividers typed only as View. Any View subclass fits these slots, so a wrongly ordered
     * argument of another widget type would still compile here.
     */
    public final View dividerOne;
    public final View dividerTwo;
    public final View dividerThree;
    public final View dividerFour;
    public final View dividerFive;
    /**
     * Six chevrons then seven badges make thirteen consecutive ImageView parameters, where a shift
     * by one compiles and only misplaces images.
     */
    public final ImageView chevronOne;
    public final ImageView chevronTwo;
    public final ImageView chevronThree;
    public final ImageView chevronFour;
    public final ImageView chevronFive;
    public final ImageView chevronSix;
    public final ImageView badgeOne;
    public final ImageView badgeTwo;
    public final ImageView badgeThree;
    public final ImageView badgeFour;
    public final ImageView badgeFive;
    public final ImageView badgeSix;
    public final ImageView badgeSeven;
    public final LinearLayout contentColumn;
    /**
     * Holds another binding object instead of a view, so the views of that included bar are
     * reached through this field's members, not through fields declared here.
     */
    public final AdLayoutBinding includedBar;
    /**
     * Four panels come before the grid cards; the binding records no link between a panel and the
     * cards after it.
     */
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    public final LinearLayout panelFour;
    /**
     * Seven grid cards are followed by nine grid rows; the numbers do not pair cards with rows,
     * and no code here relates them.
     */
    public final MaterialCardView gridCardOne;
    public final MaterialCardView gridCardTwo;
    public final MaterialCardView gridCardThree;
    public final MaterialCardView gridCardFour;
    public final MaterialCardView gridCardFive;
    public final MaterialCardView gridCardSix;
    public final MaterialCardView gridCardSeven;
    public final LinearLayout gridRowOne;
    public final LinearLayout gridRowTwo;
    public final LinearLayout gridRowThree;
    public final LinearLayout gridRowFour;
    public final LinearLayout gridRowFive;
    public final LinearLayout gridRowSix;
    public final LinearLayout gridRowSeven;
    public final LinearLayout gridRowEight;
    public final LinearLayout gridRowNine;
    /**
     * A second SwipeRefreshLayout that getRoot never returns; code wanting the root must use
     * refreshLayout.
     */
    public final SwipeRefreshLayout secondaryRefresh;
    /**
     * Five extra rows start right after secondaryRefresh. A SwipeRefreshLayout argument here would
     * not compile, since it is not a LinearLayout.
     */
    public final LinearLayout extraRowOne;
    public final LinearLayout extraRowTwo;
    public final LinearLayout extraRowThree;
    public final LinearLayout extraRowFour;
    public final LinearLayout extraRowFive;
    /**
     * Thirteen detailLabel TextViews and then thirteen statLabel TextViews form one run of 26
     * same-typed parameters. It is the longest stretch where a shifted argument would still
     * compile.
     */
    public final TextView detailLabelOne;
    public final TextView detailLabelTwo;
    public final TextView detailLabelThree;
    public final TextView detailLabelFour;
    public final TextView detailLabelFive;
    public final TextView detailLabelSix;
    public final TextView detailLabelSeven;
    public final TextView detailLabelEight;
    public final TextView detailLabelNine;
    public final TextView detailLabelTen;
    public final TextView detailLabelEleven;
    public final TextView detailLabelTwelve;
    public final TextView detailLabelThirteen;
    public final TextView statLabelOne;
    public final TextView statLabelTwo;
    public final TextView statLabelThree;
    public final TextView statLabelFour;
    public final TextView statLabelFive;
    public final TextView statLabelSix;
    public final TextView statLabelSeven;
    public final TextView statLabelEight;
    public final TextView statLabelNine;
    public final TextView statLabelTen;
    public final TextView statLabelEleven;
    public final TextView statLabelTwelve;
    public final TextView statLabelThirteen;
    /**
     * Four footer cards close the card fields; like the rest, each is assigned once in the
     * constructor and never reassigned.
     */
    public final MaterialCardView footerCardOne;
    public final MaterialCardView footerCardTwo;
    public final MaterialCardView footerCardThree;
    public final MaterialCardView footerCardFour;
    /**
     * Offers a copied link for download; hidden once the link is taken or put aside.
     */
    public final LinearLayout linkSuggestionBar;
    /**
     * nightStatus is the last field, parameter and assignment. A new view appended to the layout
     * goes after it in all three places.
     */
    public final TextView nightStatus;

    /**
     * Stores each argument unchanged in the field of the same name, with no null check. A null
     * passed for any view stays null in its public field. This matters most for refreshLayout,
     * since getRoot returns it under a NonNull annotation.
     */
    public ScreenBinding2(
        SwipeRefreshLayout refreshLayout,
        NestedScrollView scrollView,
        ImageView headerImage,
        TextView headerTitle,
        TextView headerSubtitle,
        TextView headerCaption,
        MaterialCardView summaryCard,
        MaterialCardView detailsCard,
        MaterialCardView historyCard,
        MaterialCardView statusCard,
        LinearLayout topRow,
        LinearLayout bottomRow,
        ImageView iconMain,
        ImageView iconSecond,
        ImageView iconThird,
        ImageView iconFourth,
        ImageView iconFifth,
        ImageView iconSixth,
        ImageView iconSeventh,
        TextView footerText,
        LinearLayout footerRow,
        MaterialCardView promoCard,
        MaterialCardView infoCard,
        LinearLayout sectionOne,
        LinearLayout sectionTwo,
        LinearLayout sectionThree,
        LinearLayout sectionFour,
        MaterialCardView optionCardOne,
        MaterialCardView optionCardTwo,
        LinearLayout optionRow,
        MaterialCardView actionCardOne,
        MaterialCardView actionCardTwo,
        TextView actionLabelOne,
        TextView actionLabelTwo,
        TextView actionLabelThree,
        TextView actionLabelFour,
        MaterialCardView wideCard,
        TextView valueLabelOne,
        TextView valueLabelTwo,
        MaterialButton buttonOne,
        MaterialButton buttonTwo,
        MaterialButton buttonThree,
        MaterialButton buttonFour,
        MaterialCardView actionCardThree,
        LinearLayout listRowOne,
        LinearLayout listRowTwo,
        LinearLayout listRowThree,
        MaterialCardView tileCardOne,
        MaterialCardView tileCardTwo,
        MaterialCardView tileCardThree,
        TextView tileTitleOne,
        TextView tileTitleTwo,
        TextView tileTitleThree,
        TextView tileTitleFour,
        LinearLayout formRow,
        EditText inputOne,
        EditText inputTwo,
        View dividerOne,
        View dividerTwo,
        View dividerThree,
        View dividerFour,
        View dividerFive,
        ImageView chevronOne,
        ImageView chevronTwo,
        ImageView chevronThree,
        ImageView chevronFour,
        ImageView chevronFive,
        ImageView chevronSix,
        ImageView badgeOne,
        ImageView badgeTwo,
        ImageView badgeThree,
        ImageView badgeFour,
        ImageView badgeFive,
        ImageView badgeSix,
        ImageView badgeSeven,
        LinearLayout contentColumn,
        AdLayoutBinding includedBar,
        LinearLayout panelOne,
        LinearLayout panelTwo,
        LinearLayout panelThree,
        LinearLayout panelFour,
        MaterialCardView gridCardOne,
        MaterialCardView gridCardTwo,
        MaterialCardView gridCardThree,
        MaterialCardView gridCardFour,
        MaterialCardView gridCardFive,
        MaterialCardView gridCardSix,
        MaterialCardView gridCardSeven,
        LinearLayout gridRowOne,
        LinearLayout gridRowTwo,
        LinearLayout gridRowThree,
        LinearLayout gridRowFour,
        LinearLayout gridRowFive,
        LinearLayout gridRowSix,
        LinearLayout gridRowSeven,
        LinearLayout gridRowEight,
        LinearLayout gridRowNine,
        SwipeRefreshLayout secondaryRefresh,
        LinearLayout extraRowOne,
        LinearLayout extraRowTwo,
        LinearLayout extraRowThree,
        LinearLayout extraRowFour,
        LinearLayout extraRowFive,
        TextView detailLabelOne,
        TextView detailLabelTwo,
        TextView detailLabelThree,
        TextView detailLabelFour,
        TextView detailLabelFive,
        TextView detailLabelSix,
        TextView detailLabelSeven,
        TextView detailLabelEight,
        TextView detailLabelNine,
        TextView detailLabelTen,
        TextView detailLabelEleven,
        TextView detailLabelTwelve,
        TextView detailLabelThirteen,
        TextView statLabelOne,
        TextView statLabelTwo,
        TextView statLabelThree,
        TextView statLabelFour,
        TextView statLabelFive,
        TextView statLabelSix,
        TextView statLabelSeven,
        TextView statLabelEight,
        TextView statLabelNine,
        TextView statLabelTen,
        TextView statLabelEleven,
        TextView statLabelTwelve,
        TextView statLabelThirteen,
        MaterialCardView footerCardOne,
        MaterialCardView footerCardTwo,
        MaterialCardView footerCardThree,
        MaterialCardView footerCardFour,
        LinearLayout linkSuggestionBar,
        TextView nightStatus
    ) {
        // Assignments follow parameter order exactly. Keeping them aligned with the field list
        // makes a missing one easy to spot, and the compiler rejects any final field left
        // unassigned.
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.headerImage = headerImage;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.headerCaption = headerCaption;
        this.summaryCard = summaryCard;
        this.detailsCard = detailsCard;
        this.historyCard = historyCard;
        this.statusCard = statusCard;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.iconMain = iconMain;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.iconSeventh = iconSeventh;
        this.footerText = footerText;
        this.footerRow = footerRow;
        this.promoCard = promoCard;
        this.infoCard = infoCard;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.optionCardOne = optionCardOne;
        this.optionCardTwo = optionCardTwo;
        this.optionRow = optionRow;
        this.actionCardOne = actionCardOne;
        this.actionCardTwo = actionCardTwo;
        this.actionLabelOne = actionLabelOne;
        this.actionLabelTwo = actionLabelTwo;
        this.actionLabelThree = actionLabelThree;
        this.actionLabelFour = actionLabelFour;
        this.wideCard = wideCard;
        this.valueLabelOne = valueLabelOne;
        this.valueLabelTwo = valueLabelTwo;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.actionCardThree = actionCardThree;
        this.listRowOne = listRowOne;
        this.listRowTwo = listRowTwo;
        this.listRowThree = listRowThree;
        this.tileCardOne = tileCardOne;
        this.tileCardTwo = tileCardTwo;
        this.tileCardThree = tileCardThree;
        this.tileTitleOne = tileTitleOne;
        this.tileTitleTwo = tileTitleTwo;
        this.tileTitleThree = tileTitleThree;
        this.tileTitleFour = tileTitleFour;
        this.formRow = formRow;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.dividerFive = dividerFive;
        this.chevronOne = chevronOne;
        this.chevronTwo = chevronTwo;
        this.chevronThree = chevronThree;
        this.chevronFour = chevronFour;
        this.chevronFive = chevronFive;
        this.chevronSix = chevronSix;
        this.badgeOne = badgeOne;
        this.badgeTwo = badgeTwo;
        this.badgeThree = badgeThree;
        this.badgeFour = badgeFour;
        this.badgeFive = badgeFive;
        this.badgeSix = badgeSix;
        this.badgeSeven = badgeSeven;
        this.contentColumn = contentColumn;
        // Stores the nested binding object itself; nothing here reads into it.
        this.includedBar = includedBar;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.gridCardOne = gridCardOne;
        this.gridCardTwo = gridCardTwo;
        this.gridCardThree = gridCardThree;
        this.gridCardFour = gridCardFour;
        this.gridCardFive = gridCardFive;
        this.gridCardSix = gridCardSix;
        this.gridCardSeven = gridCardSeven;
        this.gridRowOne = gridRowOne;
        this.gridRowTwo = gridRowTwo;
        this.gridRowThree = gridRowThree;
        this.gridRowFour = gridRowFour;
        this.gridRowFive = gridRowFive;
        this.gridRowSix = gridRowSix;
        this.gridRowSeven = gridRowSeven;
        this.gridRowEight = gridRowEight;
        this.gridRowNine = gridRowNine;
        this.secondaryRefresh = secondaryRefresh;
        this.extraRowOne = extraRowOne;
        this.extraRowTwo = extraRowTwo;
        this.extraRowThree = extraRowThree;
        this.extraRowFour = extraRowFour;
        this.extraRowFive = extraRowFive;
        this.detailLabelOne = detailLabelOne;
        this.detailLabelTwo = detailLabelTwo;
        this.detailLabelThree = detailLabelThree;
        this.detailLabelFour = detailLabelFour;
        this.detailLabelFive = detailLabelFive;
        this.detailLabelSix = detailLabelSix;
        this.detailLabelSeven = detailLabelSeven;
        this.detailLabelEight = detailLabelEight;
        this.detailLabelNine = detailLabelNine;
        this.detailLabelTen = detailLabelTen;
        this.detailLabelEleven = detailLabelEleven;
        this.detailLabelTwelve = detailLabelTwelve;
        this.detailLabelThirteen = detailLabelThirteen;
        this.statLabelOne = statLabelOne;
        this.statLabelTwo = statLabelTwo;
        this.statLabelThree = statLabelThree;
        this.statLabelFour = statLabelFour;
        this.statLabelFive = statLabelFive;
        this.statLabelSix = statLabelSix;
        this.statLabelSeven = statLabelSeven;
        this.statLabelEight = statLabelEight;
        this.statLabelNine = statLabelNine;
        this.statLabelTen = statLabelTen;
        this.statLabelEleven = statLabelEleven;
        this.statLabelTwelve = statLabelTwelve;
        this.statLabelThirteen = statLabelThirteen;
        this.footerCardOne = footerCardOne;
        this.footerCardTwo = footerCardTwo;
        this.footerCardThree = footerCardThree;
        this.footerCardFour = footerCardFour;
        // Only the reference is stored; no code in this class changes the bar's visibility.
        this.linkSuggestionBar = linkSuggestionBar;
        this.nightStatus = nightStatus;
    }

    /**
     * Returns the same refreshLayout object on every call without allocating. Since the field is
     * final, the root cannot change after construction.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return refreshLayout;
    }
}
