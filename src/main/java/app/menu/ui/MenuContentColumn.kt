/*
 * A composable function object that lays out the menu page as one vertically scrolling column, in
 * the order header, status card, tool grid, trailing spacer, with 8 dp between children. All state
 * and callbacks are captured by the constructor, so invoke takes no arguments; the three actions
 * reach LocalStatusCard in order.
 */
package app.menu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Dimens

class MenuContentColumn(
    private val onHeaderAction: () -> Unit,
    private val status: MenuState,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val onThirdAction: () -> Unit,
    private val sections: ArrayList<Any>,
    private val onItemSelected: (String) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.horizontalPadding, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        MenuPageHeader(onHeaderAction)
        LocalStatusCard(status, onFirstAction, onSecondAction, onThirdAction)
        // Generic casts are unchecked at runtime, so a non-ToolItem element in sections fails only
        // where ToolGridCard uses it.
        @Suppress("UNCHECKED_CAST")
        ToolGridCard(sections as ArrayList<ToolItem>, onItemSelected)
        // Below the grid this leaves an 8 dp gap, the 2 dp spacer and 8 dp bottom padding, so 18
        // dp in total.
        Spacer(modifier = Modifier.height(2.dp))
    }
}
